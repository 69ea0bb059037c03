/*
 * Shows a vertically scrolling list of video modules, requesting either the MV or the video
 * catalogue depending on the type passed to newInstance. initData reads the type, initView creates
 * the recycler view and a DelegateAdapter, and onLazyLoad asks PreModule for data with this
 * fragment as listener. On success each module becomes a name label followed by a three-column
 * grid of its videos, and clicking a video opens ActModuleDetail; on failure the state code picks
 * the error or empty view.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.AdapterLabel;
import com.beltebex.kuyqitv.custom.adapter.BaseDelegateAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MVHolder;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.libmvp.bean.BeanModule;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.mvp.modules.model.ModModule;
import com.beltebex.libmvp.mvp.presenter.PreModule;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class FraVideo extends BaseStateFragment implements ModModule.ViewModule {
	/**
	 * MV and VIDEO are the two values newInstance is meant to receive as type; onLazyLoad compares
	 * against them to pick the request, and any other value sends no request at all.
	 */
	public static final int MV = 1;
	public static final int VIDEO = 2;

	private FocusRecyclerView focusRecyclerView;
	private int type;
	private DelegateAdapter delegateAdapter;

	/**
	 * Stores the type in the argument bundle under the same "type" key that initData reads back,
	 * so the value is kept when the framework recreates the fragment.
	 */
	public static FraVideo newInstance(int type) {
		FraVideo fraVideo = new FraVideo();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fraVideo.setArguments(bundle);
		return fraVideo;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
		return inflater.inflate(R.layout.fragment_video2, rootView, false);
	}

	@Override
	protected void initData(Bundle arguments) {
		type = arguments.getInt("type");
	}

	@Override
	protected void initView() {
		super.initView();
		focusRecyclerView = (FocusRecyclerView) findViewById(R.id.id_recycler_view);

		// A VirtualLayoutManager lets each sub-adapter added later bring its own layout helper
		// inside one RecyclerView; the DelegateAdapter must be built on this same manager.
		final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity(), VirtualLayoutManager.VERTICAL);
		focusRecyclerView.setLayoutManager(virtualLayoutManager);

		delegateAdapter = new DelegateAdapter(virtualLayoutManager);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void onLazyLoad() {
		// The presenter reports back through onModuleSuccess or onModuleError because this
		// fragment registers itself as listener before the call is made.
		PreModule preModule = new PreModule(getActivity());
		preModule.setListener(this);
		if (type == MV) {
			preModule.callMV();
		} else if (type == VIDEO) {
			preModule.callVideo();
		}
	}

	@Override
	public void onModuleSuccess(int requestCode, Object result) {
		// Each module adds two sub-adapters in order, a label with its name and then a grid of its
		// videos, so the list reads name, videos, name, videos; onModuleSuccess relies on
		// delegateAdapter and focusRecyclerView from initView.
		List<BeanModule> moduleList = (List<BeanModule>) result;
		for (int i = 0; i < moduleList.size(); i++) {
			BeanModule beanModule = moduleList.get(i);

			AdapterLabel adapterLabel = new AdapterLabel(getActivity(), beanModule.getName(), "");
			delegateAdapter.addAdapter(adapterLabel);

			// Three columns with auto-expand off keeps a short last row at column width; for
			// example 7 videos lay out as rows of 3, 3 and 1 without the single item stretching.
			GridLayoutHelper videoLayoutHelper = new GridLayoutHelper(3);
			videoLayoutHelper.setAutoExpand(false);
			BaseDelegateAdapter<BeanVideo> beanVideoBaseDelegateAdapter
					= new BaseDelegateAdapter<>(getActivity(), videoLayoutHelper, beanModule.getBeanVideos(), R.layout.item_mv, new HolderFactory() {
				@Override
				public BaseHolder newBaseHolder(View itemView) {
					MVHolder mvHolder = new MVHolder(getActivity(), itemView);
					mvHolder.setOnItemClickListener(new OnItemClickListener<BeanVideo>() {
						@Override
						public void onItemClick(View view, BeanVideo beanVideo, int position) {
							// The clicked cell is passed as the shared element under
							// ActModuleDetail.SHARED_ELEMENT_NAME so the detail screen can animate
							// from it, and the video bean travels as an extra under
							// ActModuleDetail.VIDEO.
							Intent intent = new Intent(getActivity(), ActModuleDetail.class);
							intent.putExtra(ActModuleDetail.VIDEO, beanVideo);
							Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, ActModuleDetail.SHARED_ELEMENT_NAME).toBundle();
							getActivity().startActivity(intent, bundle);
						}
					});
					return mvHolder;
				}
			});
			delegateAdapter.addAdapter(beanVideoBaseDelegateAdapter);
		}
		// The adapter is attached only after every sub-adapter is added; an empty module list
		// still attaches it and shows the content view with no rows.
		focusRecyclerView.setAdapter(delegateAdapter);

		showContentView();
	}

	@Override
	public void onModuleError(int requestCode, int state, Object errorMsg) {
		// When state is 201 the switch tests requestCode instead: state -999 or -200 shows the
		// error view, state 201 with requestCode 201 shows the empty view, and combinations
		// matching no case leave the view unchanged.
		switch (state == 201 ? requestCode : state) {
			case -999:
			case -200:
				showErrorView();
				break;
			case 201:
				showEmptyView();
				break;
		}
	}
}
