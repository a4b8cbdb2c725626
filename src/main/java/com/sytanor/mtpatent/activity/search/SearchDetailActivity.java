/*
 * Shows a patent's details in two switchable panes, bibliographic information and legal status,
 * that share one container. initData creates both fragments once, and initViewData adds both and
 * hides the legal-status pane. Each tab tap shows one pane, hides the other and recolours the two
 * labels.
 */
package com.sytanor.mtpatent.activity.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.BaseActivity;
import com.sytanor.mtpatent.fragment.InformationFragment;
import com.sytanor.mtpatent.fragment.LawStatusFragment;

/**
 * 专利详情. Two tabs over the patent record of the "SearchInfo" extra: its bibliographic data
 * (InformationFragment) and its legal status (LawStatusFragment); both read the extra from this
 * activity's intent.
 */
public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackIv;
	private TextView mInformationTv;
	private TextView mLawTv;

	private InformationFragment mInformationFragment;
	private LawStatusFragment mLawStatusFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_detail);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mInformationFragment = new InformationFragment();
		mLawStatusFragment = new LawStatusFragment();
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.iv_back);
		mInformationTv = (TextView) findViewById(R.id.tv_information);
		mLawTv = (TextView) findViewById(R.id.tv_law);
	}

	@Override
	protected void initViewData() {
		// Adding both fragments once and switching with show and hide keeps each pane's views and
		// loaded data instead of recreating them on every tab change.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_search_detail, mInformationFragment)
				.add(R.id.fl_search_detail, mLawStatusFragment)
				.hide(mLawStatusFragment)
				.commit();
		// The information tab starts selected, matching the fragment left visible.
		setSelected(mInformationTv, mLawTv);
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		mInformationTv.setOnClickListener(this);
		mLawTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIv) {
			finish();
		} else if (v == mInformationTv) {
			getSupportFragmentManager().beginTransaction().show(mInformationFragment).hide(mLawStatusFragment).commit();
			setSelected(mInformationTv, mLawTv);
		} else if (v == mLawTv) {
			getSupportFragmentManager().beginTransaction().show(mLawStatusFragment).hide(mInformationFragment).commit();
			setSelected(mLawTv, mInformationTv);
		}
	}

	/**
	 * The first argument gets the selected colour and the second the normal one, so callers pass
	 * the tapped tab first.
	 */
	private void setSelected(TextView selected, TextView normal) {
		selected.setTextColor(ContextCompat.getColor(this, R.color.ip_text_selected));
		normal.setTextColor(ContextCompat.getColor(this, R.color.ip_text_normal));
	}
}
