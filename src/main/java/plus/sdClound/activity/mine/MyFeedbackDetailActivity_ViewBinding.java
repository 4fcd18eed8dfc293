/*
 * Assigns MyFeedbackDetailActivity's twelve @BindView fields from views found by id, and sets them
 * back to null on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws when
 * the id is missing from the layout or the view has a different type, naming the field in the
 * message. The binding keeps the activity in target until unbind clears it, so unbind can run only
 * once.
 */
package plus.sdClound.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import plus.sdClound.R;
import plus.sdClound.widget.CommonTitleBar;

public class MyFeedbackDetailActivity_ViewBinding implements Unbinder {
  private MyFeedbackDetailActivity target;

  @UiThread
  public MyFeedbackDetailActivity_ViewBinding(MyFeedbackDetailActivity target) {
    // Searches the whole window's decor view, so it must run after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFeedbackDetailActivity_ViewBinding(MyFeedbackDetailActivity target, View source) {
    this.target = target;

    // The layout must contain every one of these ids with the matching view type; a missing one
    // fails here, not later when the field is used.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", CommonTitleBar.class);
    target.feedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'feedbackTitle'", TextView.class);
    target.feedbackTime = Utils.findRequiredViewAsType(source, R.id.feedback_time, "field 'feedbackTime'", TextView.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", TextView.class);
    target.feedbackReply = Utils.findRequiredViewAsType(source, R.id.feedback_reply, "field 'feedbackReply'", TextView.class);
    target.resolvedBtn = Utils.findRequiredViewAsType(source, R.id.resolved_btn, "field 'resolvedBtn'", TextView.class);
    target.unsolvedBtn = Utils.findRequiredViewAsType(source, R.id.unsolved_btn, "field 'unsolvedBtn'", TextView.class);
    target.resolvedIv = Utils.findRequiredViewAsType(source, R.id.resolved_iv, "field 'resolvedIv'", ImageView.class);
    target.resolvedLl = Utils.findRequiredViewAsType(source, R.id.resolved_ll, "field 'resolvedLl'", LinearLayout.class);
    target.unsolvedIv = Utils.findRequiredViewAsType(source, R.id.unsolved_iv, "field 'unsolvedIv'", ImageView.class);
    target.unsolvedLl = Utils.findRequiredViewAsType(source, R.id.unsolved_ll, "field 'unsolvedLl'", LinearLayout.class);
    target.feedRv = Utils.findRequiredViewAsType(source, R.id.feed_rv, "field 'feedRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedbackDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so any later access to them throws a
    // NullPointerException.
    target.titleView = null;
    target.feedbackTitle = null;
    target.feedbackTime = null;
    target.feedbackContent = null;
    target.feedbackReply = null;
    target.resolvedBtn = null;
    target.unsolvedBtn = null;
    target.resolvedIv = null;
    target.resolvedLl = null;
    target.unsolvedIv = null;
    target.unsolvedLl = null;
    target.feedRv = null;
  }
}
