package plus.sdClound.adapter.viewholder;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.appcompat.app.AppCompatActivity;

import plus.sdClound.R;

/**
 * The list rows of the file, share, recycle, collect and transfer screens: ButterKnife.bind in each
 * holder fills its views from the row layout its adapter inflates (a missing id or another view type
 * would throw here, and an unbound field would fail on the first bind).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    private final Context context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private View row(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void holdersWithoutGeneratedBindingsGetTheirViews() {
        View folder = row(R.layout.item_file_folder_detail);
        assertSame(folder.findViewById(R.id.tv_name), new FileFolderViewHolder(context, folder).tvName);
        View collectFolder = row(R.layout.item_file_folder_detail);
        assertSame(collectFolder.findViewById(R.id.rl_choose), new CollectFolderViewHolder(context, collectFolder).rlChoose);
        View recycleFolder = row(R.layout.item_file_folder_detail);
        assertSame(recycleFolder.findViewById(R.id.iv_package), new RecyleFolderViewHolder(context, recycleFolder).ivPackage);
        View recycle = row(R.layout.item_recycle_file_detail);
        assertSame(recycle.findViewById(R.id.tv_size), new RecycleListViewHolder(context, recycle).tvSize);
        View share = row(R.layout.item_share_detail);
        assertSame(share.findViewById(R.id.tv_state), new ShareListViewHolder(context, share).tvState);
        View running = row(R.layout.item_trans_file_detail);
        assertSame(running.findViewById(R.id.progress_bar), new TransListViewHolder(context, running).progressBar);
        View done = row(R.layout.item_trans_done_file_detail);
        assertSame(done.findViewById(R.id.iv_file), new TransDoneListViewHolder(context, done).ivFile);
    }
}
