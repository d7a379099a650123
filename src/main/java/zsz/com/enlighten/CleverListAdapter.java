/*
 * Binds a list of BaseItem to rows inflated from clever_item. Each row shows a countdown number
 * plus the item content, and its answer text is underlined. A tap on either the answer text or the
 * answer image is forwarded with the row position to one optional listener. If no listener is set,
 * taps do nothing. The row view fields and mBaseItem are rewritten on each getView call, so they
 * only refer to the row bound most recently.
 */
package zsz.com.enlighten;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import zsz.com.commonlib.model.BaseItem;

public class CleverListAdapter extends BaseAdapter {

    private List<BaseItem> mList;
    private LayoutInflater inflater;
    private ImageView imgAnswer;
    private TextView txtTitle;
    private TextView txtAnswer;
    private BaseItem mBaseItem;
    private Context mContext;

    private CleverListAdapter.AnswerClickListerner mAnswerClickListerner;

    /**
     * Callback receiving the position of the row whose answer text or image was tapped.
     */
    public interface AnswerClickListerner {
        public void onAnswerClickListerner(int position);
    }

    public void setAnswerClickListerner(AnswerClickListerner listener) {
        this.mAnswerClickListerner = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the list must be non-null because
     * getCount calls size on it.
     */
    public CleverListAdapter(List<BaseItem> list, Context context) {
        this.mList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Walks the iterator up to index arg0 and returns that element; for example, arg0 = 2
        // skips elements 0 and 1 and returns the third. An index outside 0..getCount()-1 returns
        // null.
        if ((arg0 >= 0) && (arg0 < getCount())) {
            if (mList != null) {
                int i = 0;
                for (Iterator iterator = mList.iterator(); iterator.hasNext(); i++) {
                    if (i == arg0) {
                        return iterator.next();
                    }
                    iterator.next();
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int curPosition, View convertView, ViewGroup arg2) {
        // A recycled row is reused as is; a new row is inflated only when the list supplies none.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.clever_item, null);
        imgAnswer = (ImageView) convertView.findViewById(R.id.imgAnswer);
        txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        txtAnswer = (TextView) convertView.findViewById(R.id.txtAnswer);
        txtAnswer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtAnswer.getPaint().setAntiAlias(true);
        mBaseItem = mList.get(curPosition);
        // For a null element, the row's text and listeners are left as they were.
        if (mBaseItem != null) {
            imgAnswer.setVisibility(View.VISIBLE);
            txtAnswer.setVisibility(View.VISIBLE);
            // Numbers count down from the list size; with 10 items, position 0 shows "10. " and
            // position 9 shows "1. ".
            txtTitle.setText((String.valueOf(getCount() - curPosition) + ". "
                    + mBaseItem.getContent()));

            // Each bind installs new listeners that capture the final curPosition, so a recycled
            // row reports its current position and not the one it was first bound to.
            txtAnswer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mAnswerClickListerner != null) {
                        mAnswerClickListerner.onAnswerClickListerner(curPosition);
                    }
                }
            });
            imgAnswer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mAnswerClickListerner != null) {
                        mAnswerClickListerner.onAnswerClickListerner(curPosition);
                    }
                }
            });
        }
        return convertView;
    }
}
