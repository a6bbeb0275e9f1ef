/*
 * Credit-score dialog with two rating bars that together pick one score, held in the public field
 * selectedScore. The first bar gives its star count minus five, and the second gives its star
 * count. A user change on either bar resets the other, so only the last-touched bar counts. The
 * cancel button closes the dialog; the confirm button gets no listener here, so the caller wires
 * it and reads selectedScore.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringLookup;
import frame.log.Logger;

public class NumberDialog extends Dialog {
	
	private View contentView = null;
	private Window window = null;
	public Button confirmButton;
	public Button cancelButton;
	private TextView noText;
	private TextView promptText;
	private CancelClickListener cancelClickListener;
	/**
	 * Stays null until the user moves a bar, so readers must handle that case.
	 */
	public Integer selectedScore;
	public RatingBar ratingBar1;
	public RatingBar ratingBar2;
	
	public NumberDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringLookup.lookup(""))).inflate(R.layout.yh_date_creditdialog, null);	
		setContentView(contentView);
		
		this.window = this.getWindow();
		this.window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		cancelClickListener = new CancelClickListener();
		
		initViews();
		
	}

	void initViews() {
		
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(cancelClickListener);
		
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		
		noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
		// The score label starts hidden and replaces the prompt text once a score is picked.
		noText.setVisibility(View.GONE);
		
		promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
		
		ratingBar1 = (RatingBar)contentView.findViewById(R.id.date_credit1_ratingbar);
		ratingBar2 = (RatingBar)contentView.findViewById(R.id.date_credit2_ratingbar);
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				if (!fromUser) {
					return; // 另一行被重置时不改所选分数
				}
				// Clearing the second bar fires its listener with fromUser false, which returns
				// early, so the score set below is not overwritten.
				ratingBar2.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				
				// The rating is cast to int first, which drops any fraction: 3 stars give -2, and
				// 2.5 becomes 2 and then -3.
				selectedScore = (int)ratingBar1.getRating() - 5;
				noText.setText(selectedScore + StringLookup.lookup(""));
				
				Logger.log(StringLookup.lookup(""), ratingBar1.getRating() + "");
				
			}
		});
		
		ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				if (!fromUser) {
					return; // 另一行被重置时不改所选分数
				}
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				
				// Setting the first bar to 5 shows it as full without changing the score, because
				// its listener ignores non-user changes.
				ratingBar1.setRating(5);
				
				// Here the star count is the score itself, so 4 stars give 4.
				selectedScore = (int)ratingBar2.getRating();
				noText.setText(selectedScore + StringLookup.lookup(""));
				
				Logger.log(StringLookup.lookup(""), ratingBar2.getRating() + "");
				
			}
		});
		
		
		
	}
	
	public class CancelClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the cancel id is handled, and the listener is attached to that button alone.
			case R.id.date_prompt_cancel_btn:
				
				dismiss();
				break;

			default:
				break;
			}
			
		}
		
	}
}
