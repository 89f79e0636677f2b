// Stand-in for the image slider's SlideModel: one slide's image (resource or URL), title and scale type.
package slider;

public final class SliderItem {
    public int imagePath;
    public String imageUrl;
    public String title;
    public int scaleType;
}
