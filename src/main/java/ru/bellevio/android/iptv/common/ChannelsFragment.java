/*
 * Shows one group's channels, or at top level the group names followed by the ungrouped channels,
 * taken from the host activity's latest PlaylistLoader.Result. The host calls show whenever the
 * result changes. onViewCreated calls it once more to catch a result that arrived before the view
 * existed. Tapping a channel starts playback through ChannelLauncher, tapping a group opens that
 * group's screen, and a long press opens the channel's schedule.
 */
package ru.bellevio.android.iptv.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.bellevio.android.iptv.common.loader.ChannelLauncher;
import ru.bellevio.android.iptv.common.loader.PlaylistLoader;
import ru.bellevio.android.iptv.common.options.PlaybackOptions;
import ru.net.mir.iptw.R;

public class ChannelsFragment extends ListFragment {

    public static ChannelsFragment newInstance(String group) {

        ChannelsFragment fragment = new ChannelsFragment();
        Bundle args = new Bundle();
        args.putString(AbstractChannelsActivity.EXTRA_GROUP, group);
        fragment.setArguments(args);
        return fragment;
    }

    private AbstractChannelsActivity getScreen() {

        // The host must be an AbstractChannelsActivity; with any other host this cast throws.
        return (AbstractChannelsActivity) requireActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getListView().setOnItemLongClickListener((parent, item, position, id) -> {
            // Group rows return false, so the long press is not consumed.
            if (!(parent.getItemAtPosition(position) instanceof PlaylistLoader.Channel))
                return false;
            PlaylistLoader.Channel channel = (PlaylistLoader.Channel) parent.getItemAtPosition(position);
            getScreen().openSchedule(getScreen().getResult().getPlaylistId(), 0, channel.getTvgId(), false);
            return true;
        });
        show(getScreen().getResult());
    }

    void show(PlaylistLoader.Result result) {

        if (getView() == null)
            return;
        String group = getArguments() == null ? null : getArguments().getString(AbstractChannelsActivity.EXTRA_GROUP);
        List<Object> rows = new ArrayList<>();
        if (result != null) {
            // At top level (no group argument) every group name comes first, then only channels
            // whose group is null, since Objects.equals(null, null) is true; with a group argument
            // only that group's channels are listed.
            if (group == null)
                rows.addAll(result.getGroups());
            for (PlaylistLoader.Channel channel : result.getChannels())
                if (Objects.equals(group, channel.getGroup()))
                    rows.add(channel);
        }
        // The failure message appears only when the load failed; while loading, or for an empty
        // playlist, the empty text stays blank.
        setEmptyText(result != null && result.getError() != null ? getString(R.string.playlist_load_failed) : "");
        // Rows render through toString, so a channel shows as its number, a dot and its name.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {

        Object item = list.getItemAtPosition(position);
        if (item instanceof PlaylistLoader.Channel)
            ChannelLauncher.launch(getScreen(), getScreen(), getScreen().getResult().getPlaylistId(),
                    ((PlaylistLoader.Channel) item).getNumber(), PlaybackOptions.getDefault(), 1, null);
        else
            getScreen().onGroupSelected((String) item);
    }
}
