/*
 * Looks up the flag, name and IP views once, when the holder is created, so binding can set them
 * without searching again.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vpn66.vpnforfree.lucky.tunnel.R;

/**
 * A server row: flag, name and IP.
 */
public final class ServerItemHolder extends RecyclerView.ViewHolder {
    /**
     * Belongs to the holder, not to a list position, so it follows the view when the view is
     * recycled.
     */
    public final ServerItemState state = new ServerItemState();
    public final ImageView flag;
    public final TextView name;
    public final TextView ip;

    public ServerItemHolder(View itemView) {
        super(itemView);
        flag = itemView.findViewById(R.id.is_iv_flag);
        name = itemView.findViewById(R.id.is_tv_name);
        ip = itemView.findViewById(R.id.is_tv_ip);
    }
}
