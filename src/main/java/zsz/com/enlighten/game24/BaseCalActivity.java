/*
 * Adds expression entry to the card screen: the player taps cards and operator buttons to build an
 * arithmetic expression, which is checked against 24 when OK is pressed. The entry is kept as
 * three parallel lists holding one token, its type and its card slot per entry. appendContects
 * grows the lists together and the back button shrinks them together, and showContect rebuilds
 * strExpress and the display after every change. goNext overrides the base draw so that only hands
 * Cal24PointGame finds solutions for are dealt, and RationalExpression evaluates the entered
 * expression.
 */
package zsz.com.enlighten.game24;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zsz.com.enlighten.R;

public class BaseCalActivity extends Base24Activity {
	
	protected Button btnAdd;
	protected Button btnMinus;
	protected Button btnMul;
	protected Button btnDiv;
	protected Button btnLeft;
	protected Button btnRight;
	protected Button btnClear;
	protected Button btnOK;
	protected Button btnBack;
	
	protected TextView txtResult;
	protected EditText edtContent;
	protected TextView txtShow;
	
	/**
	 * Tokens as entered, such as "6", "*" or "(". listType holds "num", "op", or "" for
	 * parentheses, and listPosition holds the card slot "1" to "4" for numbers or "0" otherwise.
	 */
	protected List<String> listContect;
	protected List<String> listType;
	protected List<String> listPosition;
	
	//表达式
	protected String strExpress;
	
	protected void init(){
		super.init();
		
		btnAdd = (Button)findViewById(R.id.btnAdd);
		btnMinus = (Button)findViewById(R.id.btnMinus);
		btnMul = (Button)findViewById(R.id.btnMul);
		btnDiv = (Button)findViewById(R.id.btnDiv);
		btnLeft = (Button)findViewById(R.id.btnLeft);
		btnRight = (Button)findViewById(R.id.btnRight);
		btnClear = (Button)findViewById(R.id.btnClear);
		btnOK = (Button)findViewById(R.id.btnOK);
		btnBack = (Button)findViewById(R.id.btn24Back);
		
		txtResult = (TextView)findViewById(R.id.txtResult);
		txtShow = (TextView)findViewById(R.id.txtShow);
		edtContent = (EditText)findViewById(R.id.edtContent);
		
		//禁用软键盘
		edtContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the input type on each touch keeps the soft keyboard from opening,
				// while returning false still lets the field handle the touch itself.
				edtContent.setInputType((InputType.TYPE_NULL));
				return false;
			}
		});
		
		imgCard01.setOnClickListener(imgClickListener);
		imgCard02.setOnClickListener(imgClickListener);
		imgCard03.setOnClickListener(imgClickListener);
		imgCard04.setOnClickListener(imgClickListener);
		
		btnAdd.setOnClickListener(btnClickListener);
		btnMinus.setOnClickListener(btnClickListener);
		btnMul.setOnClickListener(btnClickListener);
		btnDiv.setOnClickListener(btnClickListener);
		btnBack.setOnClickListener(btnClickListener);
		btnLeft.setOnClickListener(btnClickListener);
		btnRight.setOnClickListener(btnClickListener);
		btnClear.setOnClickListener(btnClickListener);
		btnOK.setOnClickListener(btnClickListener);
		
		listContect = new ArrayList<String>();
		listType = new ArrayList<String>();
		listPosition = new ArrayList<String>();
	}
	
	@Override
	protected void goNext() {
		
		//如果有解，那么就继续
		//如果无解，那么就生成下一组扑克牌
		while(true){
			// Draws again until the solver returns at least one solution; dataLists keeps those
			// solutions for the hand that is dealt.
			createNextCards();
			
			Cal24PointGame.doGameCal(new int[]{cardnum1,cardnum2,cardnum3,cardnum4});
			dataLists = Cal24PointGame.getDataLists();	
			if( dataLists.size() == 0){  //无解
				continue;
			}
			else{
				break;
			}
		}
		
		//清空已输入的表达式
		clearContect();
		
		//先将牌设置成背面图片
		setCardInitBackground();
		
		// As in the base class, the faces appear only when the delayed message calls setRealCard.
		refreshHandler.Sleep(300L);
	}
	
	protected void clearContect(){
		listContect.clear();
		listType.clear();
		listPosition.clear();
		
		// Makes all four cards tappable again, because a card is hidden once it has been used.
		imgCard01.setVisibility(View.VISIBLE);
		imgCard02.setVisibility(View.VISIBLE);
		imgCard03.setVisibility(View.VISIBLE);
		imgCard04.setVisibility(View.VISIBLE);
		
		showContect(listContect);
		
		txtResult.setText("");
	}
	
	private void showContect(List<String> list) {
		StringBuilder strBuilder = new StringBuilder();
        for(int i=0;i<list.size();i++) {
	         	strBuilder.append(list.get(i));
        }     
        // strExpress keeps the ASCII * and / for the evaluator; only the displayed copy gets the ×
        // and ÷ signs.
        strExpress = strBuilder.toString();
        String str = strBuilder.toString();
        str = str.replaceAll("\\*", "×");
        str = str.replaceAll("\\/", "÷");
		edtContent.setText(str);	
    } 
	
	protected View.OnClickListener imgClickListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			//上一个输入是数字时，不能再点击图片
			if( listType.size() > 0 && listType.get(listType.size()-1) == "num"){
				return;
			}
			txtResult.setText("");
			int id = v.getId();
			switch(id){
				case R.id.imgCard01:
					// Hiding the tapped card limits each card to one use, and doClickOk relies on
					// all four being hidden.
					imgCard01.setVisibility(View.INVISIBLE);
		        	appendContects(String.valueOf(cardnum1),"num","1");
					break;
				case R.id.imgCard02:
					imgCard02.setVisibility(View.INVISIBLE);
		        	appendContects(String.valueOf(cardnum2),"num","2");
					break;
				case R.id.imgCard03:
					imgCard03.setVisibility(View.INVISIBLE);
		        	appendContects(String.valueOf(cardnum3),"num","3");
					break;
				case R.id.imgCard04:
					imgCard04.setVisibility(View.INVISIBLE);
		        	appendContects(String.valueOf(cardnum4),"num","4");
					break;
			}
		}
	};
	
	protected View.OnClickListener btnClickListener = new View.OnClickListener()  {
        @Override
        public void onClick(View v)
        {
        	int id = v.getId();
        	if( id == R.id.btnAdd || id == R.id.btnMinus 
        			|| id == R.id.btnMul || id == R.id.btnDiv){
        		//运算符不能开头，也不能连续两次出现
	        	if( listType.size() == 0 || listType.get(listType.size()-1) == "op"){
        			return;
        		}
        	}
        	
        	txtResult.setText("");
        	
            switch (id)
            {
                case R.id.btnAdd:
                	appendContects("+","op","0");
                    break;
                case R.id.btnMinus:
                	appendContects("-","op","0");
                    break;
                case R.id.btnMul:
                	appendContects("*","op","0");
                    break;
                case R.id.btnDiv:
                	appendContects("/","op","0");
                    break;
                case R.id.btnLeft:
                	appendContects("(","","0");  //括号不定义类型
                    break;
                case R.id.btnRight:
                	appendContects(")","","0");  //括号不定义类型
                    break;
                case R.id.btn24Back:
                	if( listContect.size()>0){
                		//恢复imageview为可点击状态
                		if( listType.get(listType.size()-1) == "num"){
                			int position = Integer.parseInt(listPosition.get(listPosition.size()-1));
                			if( position == 1){
                				imgCard01.setVisibility(View.VISIBLE);
                			}
                			else if( position == 2){
                				imgCard02.setVisibility(View.VISIBLE);
                			}
                			else if( position == 3){
                				imgCard03.setVisibility(View.VISIBLE);
                			}
                			else if( position == 4){
                				imgCard04.setVisibility(View.VISIBLE);
                			}
                		}
                		
                		//删除数据记录
                		listContect.remove(listContect.size()-1);
                		// All three lists drop their last entry together so they stay the same
                		// length.
                		listType.remove(listType.size()-1);
                		listPosition.remove(listPosition.size()-1);        		
                		
                		//重新显示
                		showContect(listContect);
                	}
                    break;
                case R.id.btnClear:
                	//清空数据
                	clearContect();
                    break;
                case R.id.btnOK:
                	doClickOk();
                	break;
            }
        }
    };	
	
	protected void doClickOk(){
		// Evaluation starts only once all four cards have been used, that is, when every image is
		// hidden.
		if( imgCard01.getVisibility() == View.VISIBLE
				|| imgCard02.getVisibility() == View.VISIBLE
				|| imgCard03.getVisibility() == View.VISIBLE
				|| imgCard04.getVisibility() == View.VISIBLE){
			txtResult.setText("错误！需要组合四张扑克牌！");
		}
		else{
			//表达式加入结束标志"#"
			Rationals q = RationalExpression.calc(strExpress + "#");
			// A result of -1 is treated as a malformed expression and is checked before the 24
			// test. For example, the tokens 6 * 4 * 1 * 1 give "6*4*1*1#", which equals 24 and is
			// accepted.
			if(q.equal(-1)){
				txtResult.setText("输入的表达式错误！");
			}
			else if(q.equal(24)){
				txtResult.setText("算法正确");
			}
			else{
				txtResult.setText("错误！修改后，再提交。");
			}
		}
	}
	
	protected void appendContects(String str,String type,String position){
		// Every entry passes through here, which keeps the three lists aligned and refreshes both
		// strExpress and the shown text.
		listContect.add(str);
		listType.add(type);
		listPosition.add(position);
		showContect(listContect);
	}
}
