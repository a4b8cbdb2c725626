/*
 * Builds the bottom-tab home screen: a FragmentTabHost whose five tabs each pair a label, an icon
 * and a fragment class, taken by index from three arrays. setup must run before any addTab,
 * because the tab host needs its fragment manager and content container to attach the fragments.
 * Each tab's indicator is a view inflated from tabcontent with that tab's icon and label.
 */
package com.sytanor.mtpatent.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.mj.MainMjFragment;
import com.sytanor.mtpatent.fragment.NewspaperFragment;
import com.sytanor.mtpatent.fragment.RecruitFragment;
import com.sytanor.mtpatent.fragment.SearchFragment;
import com.sytanor.mtpatent.fragment.ServiceFragment;

/**
 * 主界面: the launcher. A FragmentTabHost with one tab each for news, patent search, IP services,
 * recruiting and financing; each tab fragment opens the member centre from its own header.
 */
public class MainActivity extends FragmentActivity {

    private FragmentTabHost fragmentTabHost;

    /** Parallel to imageButton and fragmentArray by tab index. */
    private String texts[] = {"资讯", "检索", "服务", "人才", "融资"};

    /**
     * The loop runs over texts.length, so imageButton and fragmentArray need at least that many
     * entries, or getView and addTab index past their ends.
     */
    private int imageButton[] = {R.drawable.ic_main_tab_paper, R.drawable.ic_main_tab_search,
            R.drawable.ic_main_tab_service, R.drawable.ic_main_tab_recruit, R.drawable.ic_main_tab_mj};

    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {NewspaperFragment.class, SearchFragment.class,
            ServiceFragment.class, RecruitFragment.class, MainMjFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.maincontent);
        for (int i = 0; i < texts.length; i++) {
            // The label also serves as the tab's tag.
            TabHost.TabSpec spec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(getView(i));
            // Each fragment is built from its class with no arguments Bundle.
            fragmentTabHost.addTab(spec, fragmentArray[i], null);
        }
    }

    private View getView(int i) {
        View view = View.inflate(this, R.layout.tabcontent, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        TextView textView = (TextView) view.findViewById(R.id.text);
        imageView.setImageResource(imageButton[i]);
        textView.setText(texts[i]);
        return view;
    }
}
