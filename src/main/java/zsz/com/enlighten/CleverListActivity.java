/*
 * Shows a full-screen, portrait-locked list of questions loaded through CleverDAO, with the
 * question count in the title. The loaded items are copied into mCleverList, which is handed to
 * CleverListAdapter. When the user taps a row's answer control, the adapter reports the row
 * position. The callback then shows that item's prompt in a message box. The back button finishes
 * the activity.
 */
package zsz.com.enlighten;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.MsgBox;
import zsz.com.commonlib.model.BaseItem;
import zsz.com.enlighten.dao.CleverDAO;

public class CleverListActivity extends Activity {
    CleverListAdapter adapter;
    List<BaseItem> mCleverList;
    private ListView appList;
    private ImageButton btnBack;
    private TextView txtTitle;
    CleverDAO cleverDAO;
    String downFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws, so these calls come first.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.clever_list);

        appList = (ListView) findViewById(R.id.appList);
        txtTitle = (TextView) findViewById(R.id.txtTitle);

        cleverDAO = new CleverDAO(this);
        mCleverList = new ArrayList<BaseItem>();
        // getDataItems is called again for the loop bound and for each element, and every returned
        // item is copied in order into a new list.
        for (int i = 0; i < cleverDAO.getDataItems().size(); i++) {
            mCleverList.add(cleverDAO.getDataItems().get(i));
        }

        // The title is built from the copied list's size; for example, 30 items give the text
        // ending in ":30道".
        txtTitle.setText("小学聪明题:" + String.valueOf(mCleverList.size()) + "道");
        adapter = new CleverListAdapter(mCleverList, CleverListActivity.this);
        adapter.setAnswerClickListerner(new CleverListAdapter.AnswerClickListerner() {

            @Override
            public void onAnswerClickListerner(int position) {
                // position indexes mCleverList directly, because the adapter holds this same list.
                MsgBox.showMessage("答案", mCleverList.get(position).getPrompt(), CleverListActivity.this);
            }
        });
        appList.setAdapter(adapter);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
