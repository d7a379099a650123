/*
 * Lets the user type four numbers and lists the expressions that Cal24PointGame returns for them.
 * onCreate binds the views and gives both buttons one shared click listener, which branches on the
 * clicked view's id. The calculate branch checks and parses the four fields, then calls
 * Cal24PointGame.doGameCal. It then reads the results through the static getDataLists, so the
 * solve must run before the read. The exit branch finishes the activity.
 */
package zsz.com.enlighten.game24;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.commonlib.MsgBox;
import zsz.com.enlighten.R;

public class Game24pointToolActivity extends Activity{
	
	private Button btnExit;
	private Button btnCale; 
	private EditText edtNum1;
	private EditText edtNum2;
	private EditText edtNum3;
	private EditText edtNum4;
	
	private int cardnum1;
	private int cardnum2;
	private int cardnum3;
	private int cardnum4;
	
	private ListView cardList;
	private List<String> dataLists;
	
	
	/**
	 * One listener serves both buttons and dispatches on the view id, so a new button needs both a
	 * setOnClickListener call in onCreate and a case here.
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener()
	{

		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnCale:
				
				// Each field is screened as text: an empty field or exactly "0" shows the alert
				// and returns, and the result list from the previous run stays on screen.
				if(edtNum1.getText().toString().equals("") || edtNum1.getText().toString().equals("0")){
					MsgBox.showAlert(R.string.op_prompt, "4个数字不能为空或0！", R.drawable.info, Game24pointToolActivity.this).
					setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				
				if(edtNum2.getText().toString().equals("") || edtNum2.getText().toString().equals("0")){
					MsgBox.showAlert(R.string.op_prompt, "4个数字不能为空或0！", R.drawable.info, Game24pointToolActivity.this).
					setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				
				if(edtNum3.getText().toString().equals("") || edtNum3.getText().toString().equals("0")){
					MsgBox.showAlert(R.string.op_prompt, "4个数字不能为空或0！", R.drawable.info, Game24pointToolActivity.this).
					setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				
				if(edtNum4.getText().toString().equals("") || edtNum4.getText().toString().equals("0")){
					MsgBox.showAlert(R.string.op_prompt, "4个数字不能为空或0！", R.drawable.info, Game24pointToolActivity.this).
					setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				
				Log.i("test", edtNum1.getText().toString());
				cardnum1 = Integer.parseInt(edtNum1.getText().toString());
				cardnum2 = Integer.parseInt(edtNum2.getText().toString());
				cardnum3 = Integer.parseInt(edtNum3.getText().toString());
				cardnum4 = Integer.parseInt(edtNum4.getText().toString());
				
				// This catches values that are zero only after parsing: "00" passes the text
				// checks above, but parseInt turns it into 0.
				if(cardnum1 == 0 || cardnum2 == 0 || cardnum3 == 0 || cardnum4 == 0){
					MsgBox.showAlert(R.string.op_prompt, "4个数字不能为空或0！", R.drawable.info, Game24pointToolActivity.this).
					setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				
				// The static result list is read only after doGameCal has run on this array, so
				// these two calls must stay in this order.
				int[] num24 ={cardnum1,cardnum2,cardnum3,cardnum4};
				Cal24PointGame.doGameCal(num24);
				dataLists=Cal24PointGame.getDataLists();
				List<String> dataListsShow = new ArrayList<String>();
				for(int i=0; i<dataLists.size();i++){
					// Only the copy shown on screen gets the display signs; dataLists keeps the
					// raw strings, so a result containing 3*8 is listed as 3×8.
					dataListsShow.add(dataLists.get(i).replaceAll("\\*", "×").replaceAll("\\/", "÷"));
				}
				// When the solver returns no strings, the single entry "无解" is shown instead of an
				// empty list.
				if(dataLists.size()==0){
					dataListsShow.add("无解");
				}
				
				// Each successful calculation installs a new adapter, which replaces the rows from
				// the previous run.
				cardList.setAdapter(new ArrayAdapter<String>(Game24pointToolActivity.this, R.layout.resultdataitem, dataListsShow) );
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtNum1.getWindowToken(), 0); //强制隐藏键盘
				imm.hideSoftInputFromWindow(edtNum2.getWindowToken(), 0); //强制隐藏键盘
				imm.hideSoftInputFromWindow(edtNum3.getWindowToken(), 0); //强制隐藏键盘
				imm.hideSoftInputFromWindow(edtNum4.getWindowToken(), 0); //强制隐藏键盘

				break;
				
			case R.id.btnExit:
				Game24pointToolActivity.this.finish();
				break;
				
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏不旋转
        setContentView(R.layout.tool);
        
        cardList =(ListView)findViewById(R.id.lstRefer);
        // A transparent selector means tapping a result row shows no highlight.
        cardList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        edtNum1 = (EditText) findViewById(R.id.edtNum1);
		edtNum2 = (EditText) findViewById(R.id.edtNum2);
		edtNum3 = (EditText) findViewById(R.id.edtNum3);
		edtNum4 = (EditText) findViewById(R.id.edtNum4);

		btnCale = (Button) findViewById(R.id.btnCale);
		btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(listener);
		btnCale.setOnClickListener(listener);

	}

	
	@Override
	protected void onResume(){
	  super.onResume();
	  // The title is set in onResume, so it is applied again each time the activity comes back to
	  // the foreground.
	  getWindow().setTitle("趣味算24点--工具章节"); 
	}
	
}
