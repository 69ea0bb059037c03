/*
 * Shows a game's details in a nearly screen-sized dialog and mirrors the download button of the
 * row that opened it. The constructor copies that button's state, text and click listener, then
 * asks PreAppDetail for the game's details. onAppDetailSuccess writes those details onto the
 * passed GameBean, fills the views and the screenshot strip, and subscribes to the bean's download
 * progress while the dialog is showing. dismiss removes that subscription, so the bean holds the
 * listener only while the dialog is open.
 */
package com.beltebex.sdk.mvp.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.sdk.R;
import com.beltebex.sdk.api.adapter.GameScreenshotAdapter;
import com.beltebex.sdk.api.base.BaseDialog;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.api.util.UtilDownload;
import com.beltebex.sdk.api.util.UtilOpenApp;
import com.beltebex.sdk.api.util.UtilScreen;
import com.beltebex.sdk.api.widget.DownloadProgressButton;
import com.beltebex.sdk.mvp.iview.IViewAppDetail;
import com.beltebex.sdk.mvp.presenter.PreAppDetail;

import java.util.Objects;

public class DialogGameDetail extends BaseDialog implements IViewAppDetail{

	private ImageView idGameCover;
	private TextView idGameName;
	private TextView idGameSize;
	private TextView idGameInfo;
	private DownloadProgressButton downloadProgressButton;
	private RecyclerView idRecyclerView;

	private PreAppDetail mPreAppDetail;

	private GameBean gameBean;

	private UtilDownload utilDownload;

	private UtilOpenApp utilOpenApp;

	private GameScreenshotAdapter gameScreenshotAdapter;

	private GameBean.DownloadListener mDownloadListener;

	public DialogGameDetail(Context context, GameBean gameBean, DownloadProgressButton preDownloadProgressButton) {
		super(context);
		this.gameBean = gameBean;
		// The presenter replies through onAppDetailSuccess or onAppDetailError on this dialog.
		mPreAppDetail = new PreAppDetail(mContext, this);
		mPreAppDetail.pGetAppDetail(gameBean.getId());
		Log.e("DialogGameDetail", preDownloadProgressButton.getState() + "，" + preDownloadProgressButton.getProgress() + "，" + preDownloadProgressButton.getCurrentText());
		Log.e("DialogGameDetail", null == preDownloadProgressButton.getOnDownLoadClickListener() ? "OnDownLoadClickListener==null" : "OnDownLoadClickListener!=null");

		// downloadProgressButton must already be found by initFoundView at this point. Progress is
		// not copied; it is set later by the bean's download listener. The shared click listener
		// makes a tap here act like a tap on the row's button.
		downloadProgressButton.setState(preDownloadProgressButton.getState());
		downloadProgressButton.setCurrentText(preDownloadProgressButton.getCurrentText());
		downloadProgressButton.setOnDownLoadClickListener(preDownloadProgressButton.getOnDownLoadClickListener());

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initFoundView() {
		setContentView(R.layout.dialog_game_detail);
		idGameCover = findViewById(R.id.id_game_cover);
		idGameName = findViewById(R.id.id_game_name);
		idGameSize = findViewById(R.id.id_game_size);
		idGameInfo = findViewById(R.id.id_game_info);
		downloadProgressButton = findViewById(R.id.downloadProgressButton);
		idRecyclerView = findViewById(R.id.id_recycler_view);

		utilDownload = new UtilDownload();
		utilOpenApp = new UtilOpenApp();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(true);
		// Sizing happens after super.show, when the window exists: 110dp narrower and 50dp shorter
		// than the screen. For example, on a 2000px-wide screen where dpToPx(110) gives 220, the
		// width is 1780px.
		int screenWidth = UtilScreen.getScreenWidth(mContext);
		int screenHeight = UtilScreen.getScreenHeight(mContext);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = screenWidth - UtilScreen.dpToPx(110, mContext.getResources());
		params.height = screenHeight - UtilScreen.dpToPx(50, mContext.getResources());
		getWindow().setAttributes(params);
	}

	@Override
	public void onAppDetailSuccess(GameBean game) {
		// Details are written onto the bean passed to the constructor, so any other holder of that
		// same object sees the new name, size, URL and screenshots.
		gameBean.setName(game.getName());
		gameBean.setInfo(game.getInfo());
		gameBean.setCover(game.getCover());
		gameBean.setSize(game.getSize());
		gameBean.setUrl(game.getUrl());
		gameBean.setScreenshots(game.getScreenshots());

		idGameName.setText(gameBean.getName());
		Glide.with(mContext).load(gameBean.getCover()).into(idGameCover);
		idGameInfo.setText(gameBean.getInfo());
		idGameSize.setText(gameBean.getSize());

		idRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		gameScreenshotAdapter = new GameScreenshotAdapter(mContext, gameBean.getScreenshots());
		idRecyclerView.setAdapter(gameScreenshotAdapter);

		// The listener is an inner-class instance bound to this bean. The reported value is
		// multiplied by 100 for the button, so 0.42 shows as 42.
		mDownloadListener = Objects.requireNonNull(gameBean).new DownloadListener() {
			@Override
			protected void onProgress(float progress) {
				downloadProgressButton.setProgress(progress * 100.0f);
			}
		};
		// Must be removed again in dismiss, or the bean keeps a reference to this dialog after it
		// closes; a response that arrives after dismiss adds none.
		if (isShowing()) {
			gameBean.addDownloadListener(mDownloadListener);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// This runs after super.dismiss and drops the listener added in onAppDetailSuccess, so
		// later progress no longer reaches the closed dialog.
		gameBean.removeDownloadListener(mDownloadListener);
	}

	@Override
	public void onAppDetailError(String msg) {

	}
}
