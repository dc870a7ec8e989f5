/*
 * Lets the user apply for a wish with an optional message, then opens a chat with the user passed
 * in the intent. onCreate reads the wish from the intent and keeps an id from it. The reason
 * picker fills the text box, and the menu action shows a loading dialog and sends the request.
 * ResultHandler handles the reply. On success it sends a wish message and the typed text, marks
 * the wish, posts an update event, returns RESULT_OK and starts ChatActivity with the same extras.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.MessageSender;
import com.obsatix.mobile.shandianyue.eventbus.event.WishUpdateEvent;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import org.apache.http.Header;

public class ApplyWishActivity extends BaseMenuActivity{

	private EditText inputEdit;//输入框
	private TextView tipsView;//输入提示字数
	private InputWatcher inputWatcher = new InputWatcher();//输入监听
	
	private int wishId;
	private ResultHandler responseHandler = new ResultHandler();
	private RequestHandle sendRequest;
	private LoadingDialog loadingDialog;//Loading框
	
	/**
	 * Builds the intent this activity needs. onCreate and the success handler read the "wishinfo"
	 * and "userinfo" extras back under these keys and cast them to SearchFilter and UserInfo, so
	 * both must be present.
	 */
	public static Intent createIntent(Context context, SearchFilter wishInfo, UserInfo userInfo){
		Intent intent = new Intent(context, ApplyWishActivity.class);
		intent.putExtra("userinfo", userInfo);
		intent.putExtra("wishinfo", wishInfo);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_wish_activity_layout);
		SearchFilter wishInfo = (SearchFilter) getIntent().getSerializableExtra("wishinfo");
		// The id sent with every request is taken from the filter's getMinAge value. A missing
		// "wishinfo" extra leaves wishInfo null and makes this line throw.
		wishId = wishInfo.getMinAge();
		
		bindViews();//绑定事件
	}
	
	private void bindViews(){
		inputEdit = (EditText) findViewById(R.id.applywish_input_edit);
		tipsView = (TextView) findViewById(R.id.applywish_input_tips_textview);
		inputEdit.addTextChangedListener(inputWatcher);
		// The same watcher also serves as the click listener. Its onClick switches on the view id
		// to open the reason dialog.
		findViewById(R.id.applywish_select_reason_view).setOnClickListener(inputWatcher);
	}
	
	@Override
	public int getMenuResId() {
		return R.menu.applywish_activity_menu;
	}
	
	/**
	 * 显示原因Dailog
	 */
	private Dialog reasonDialog;
	private NumberPicker reasonPicker;
	private String[] reasons;
	/**
	 * The dialog is built on first use and reused afterwards. The picker and reasons are kept in
	 * fields so the OK listener reads whatever index is selected when it is pressed.
	 */
	private void showReasonDialog(){
		if(reasonDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(ApplyWishActivity.this);
			//创建NumberPicker操作
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
			View view = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);  
			NumberPicker np = (NumberPicker) view.findViewById(R.id.dialog_numberpicker);  
			//屏蔽虚拟键盘
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);  
            reasonPicker = np;
            
            reasons = getResources().getStringArray(R.array.apply_wish_reason_array);
            np.setMinValue(0);
            // Values 0 to length-1 map one to one onto entries of reasons. For example, four
            // reasons give picker values 0 to 3.
            np.setMaxValue(reasons.length-1);  
            np.setDisplayedValues(reasons);  
            //设置NumberPicker的初始位置
           np.setValue(0);
           
           builder.setTitle(R.string.apply_wish_select_reason)
           	.setView(view)
           	.setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int index = reasonPicker.getValue();
					// Replacing the text fires afterTextChanged, so the length counter updates
					// too.
					inputEdit.setText(reasons[index]);
				}
			})
			.setNegativeButton(R.string.triangel_cancel, null);
			reasonDialog = builder.create();
			reasonDialog.setCanceledOnTouchOutside(false);
		}
		// Guards against showing the dialog a second time while it is already open.
		if(!reasonDialog.isShowing()){
			reasonDialog.show();
		}
	}

	@Override
	public void onMenuAction() {
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getString(R.string.apply_wish_sending));
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		// A new request starts only when none is pending or the last one has finished, and a user
		// code exists. Repeated menu taps while sending therefore issue no duplicate requests.
		if((sendRequest == null || sendRequest.isFinished()) && TriangelApplication.currentUser != null && TriangelApplication.currentUser.getUserCode() != null){
			sendRequest = ApiRequests.requestWishDetail(TriangelApplication.currentUser.getUserCode(), wishId, responseHandler);
		}
	}
	
	//输入变化监听
	class InputWatcher implements TextWatcher, View.OnClickListener{

		@Override
		public void afterTextChanged(Editable s) {
			// The counter shows the raw length over 100, counted before any trimming. For example,
			// 12 typed characters give "12/100".
			String currSize = s.length()+"/100";
			tipsView.setText(currSize);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.applywish_select_reason_view://选择原因
				showReasonDialog();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Handles the reply to the request started in onMenuAction. Both paths end by dismissing the
	 * loading dialog.
	 */
	class ResultHandler extends TextHttpResponseHandler{

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// parseApplyState decides success from the body. When it returns false, only the
			// dialog is dismissed and the user stays on this screen.
			if(ResponseParser.parseApplyState(getApplicationContext(), responseString)){
				SearchFilter wishInfo = (SearchFilter)getIntent().getSerializableExtra("wishinfo");
				UserInfo sender = (UserInfo)getIntent().getSerializableExtra("userinfo");
				MessageSender.sendWishMessage(wishInfo, sender);
				// The text is trimmed, so input made only of whitespace sends no text message.
				String content = inputEdit.getText().toString().trim();
				if(!TextUtils.isEmpty(content)){
					MessageSender.sendTextMessage(sender.getExternalId(), content);
				}
				// Rank 1 is set on the deserialized copy before posting, so WishUpdateEvent
				// subscribers receive the changed object.
				wishInfo.setRank(1);//申请心愿之后更新状态
				WishUpdateEvent event = new WishUpdateEvent(ApplyWishActivity.this, wishInfo);
				EventBus.getDefault().post(event);
				//设置返回数据
				setResult(RESULT_OK);
				// finish() only schedules the close, so this context can still start the chat
				// below. The chat intent carries all of the original extras plus targetID, taken
				// from the conversation for the sender's external id.
				finish();
				
				Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
				intent.putExtras(getIntent());
				intent.putExtra("targetID", MessageSender.getOrCreateConversation(sender.getExternalId()).getTargetId());
				startActivity(intent);
			}
			loadingDialog.dismiss();
		}
		
	}
	
}
