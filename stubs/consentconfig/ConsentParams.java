// Stand-in for UMP's ConsentRequestParameters: under-age flag, app id and debug settings.
package consentconfig;

public final class ConsentParams {
    public boolean flagged;
    public Object identifier;
    public Object debugSettings;
}
