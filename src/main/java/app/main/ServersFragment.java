/*
 * Lists the servers from AppConfig.servers in a vertical RecyclerView and filters them through a
 * text watcher on the search field. Row taps go to a ServerItemCallback. HomeFragment puts its
 * PermissionResultCallback in the static serverSelectListener, so a pick here can reach the home
 * screen. The back button and search field are wired with CancelClickListener and
 * SearchTextWatcher.
 */
package app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ServersAdapter;
import callbacks.ServerItemCallback;
import config.AppConfig;
import holder.ServerItemHolder;
import holder.ServerItemState;
import host.MainActivityInterface;
import listeners.CancelClickListener;
import watcher.SearchTextWatcher;

import vpn66.vpnforfree.lucky.tunnel.R;

public class ServersFragment extends Fragment {
    /**
     * Static and set by HomeFragment.onCreateView(), so it points at the most recently built home
     * screen.
     */
    public static PermissionResultCallback serverSelectListener;
    public MainActivityInterface hostActivity;
    public View rootView;
    public EditText searchEdit;
    public ServersAdapter serversAdapter;

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup
    ){
        rootView = layoutInflater.inflate(R.layout.fragment_servers,viewGroup,false);
        hostActivity = (MainActivityInterface)requireActivity();
        rootView.findViewById(R.id.servers_iv_back).setOnClickListener(new CancelClickListener(1,this));
        //setup
        searchEdit = rootView.findViewById(R.id.servers_et_search);
        RecyclerView serverRecyclerView = rootView.findViewById(R.id.server_recycler_view);
        // The list size does not change with its content, so RecyclerView can skip extra layout
        // passes.
        serverRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        serverRecyclerView.setLayoutManager(layoutManager);
        serversAdapter = new ServersAdapter(
                                    requireContext(), requireActivity(), AppConfig.servers,
                                    new ServerItemCallback(18,this));
        serverRecyclerView.setAdapter(serversAdapter);
        searchEdit.addTextChangedListener(new SearchTextWatcher(3,this));
        return rootView;
    }

    @Override
    public final void onPause(){
        // When leaving the screen, the count of the adapter's active row is reset to 0. Nothing
        // happens if there is no active holder or it has no state.
        ServerItemHolder holder = serversAdapter.activeHolder;
        if(holder != null){
            ServerItemState state = holder.state;
            if(state != null){
                state.count = 0;
            }
        }
        // Sets mCalled directly, which satisfies the Fragment check that the base onPause() ran.
        mCalled = true;
    }
}
