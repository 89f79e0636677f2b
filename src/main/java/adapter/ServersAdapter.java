/*
 * Backs the server list with a filtered copy of the servers array. filter rebuilds shown and
 * redraws the list, while getItemCount and onBindViewHolder read only shown. A tap on a bound row
 * records that row as activeHolder and hands its server object to the callback. When servers
 * changes, shown must be rebuilt through filter, because binding never reads servers directly.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import callbacks.ServerItemCallback;
import holder.ServerItemHolder;
import vpn66.vpnforfree.lucky.tunnel.R;

/**
 * The server list rows. filter keeps the servers whose title contains the search text; a tapped
 * row becomes the active holder and goes to the callback.
 */
public final class ServersAdapter extends RecyclerView.Adapter<ServerItemHolder> {
    public final Context context;
    public final Activity activity;
    public final JSONArray servers;
    public final ServerItemCallback callback;
    /**
     * Rows now on screen, in the order of servers; the positions given to onBindViewHolder index
     * into this list.
     */
    public final ArrayList<JSONObject> shown = new ArrayList<>();
    public ServerItemHolder activeHolder;

    public ServersAdapter(Context context, Activity activity, JSONArray servers, ServerItemCallback callback) {
        this.context = context;
        this.activity = activity;
        this.servers = servers;
        this.callback = callback;
        // An empty query is contained in every title, so the list starts with every server.
        filter("");
    }

    public final void filter(String text) {
        shown.clear();
        // Both the query and each title are lowered with the root locale, so "ger" matches
        // "Germany".
        String query = text.toLowerCase(Locale.ROOT);
        // A null servers array leaves the list empty.
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            if (server.optString("vpn_server_en_title").toLowerCase(Locale.ROOT).contains(query)) shown.add(server);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return shown.size();
    }

    @Override
    public final ServerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerItemHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public final void onBindViewHolder(ServerItemHolder holder, int position) {
        JSONObject server = shown.get(position);
        holder.name.setText(server.optString("vpn_server_en_title"));
        holder.ip.setText(server.optString("vpn_server_ip"));
        // The placeholder is set first so a recycled row does not keep the previous server's flag
        // while the new image loads.
        holder.flag.setImageResource(R.mipmap.ic_launcher_round);
        Glide.with(context).load(server.optString("vpn_server_flag")).into(holder.flag);
        // The listener is set again on each bind, so a recycled view always reports the server it
        // shows now.
        holder.itemView.setOnClickListener(view -> {
            activeHolder = holder;
            holder.state.count++;
            callback.onServerSelected(server);
        });
    }
}
