/*
 * Shows a swipeable intro of two pages. Each page is a GuideFragment whose image resource travels
 * in its arguments under IMAGE_RES_ID_KEY, and the ViewPager receives the pages through
 * FragmentTabAdapter. A tap on a page's image is handled by GuideFinishClickListener.
 */
package com.jalrizo.yupbao.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrizo.yupbao.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.FragmentTabAdapter;

/**
 * 引导页：第一次启动时显示在主界面之上，点击最后一页关闭
 */
public class GuideActivity extends Activity {

    private static final String IMAGE_RES_ID_KEY = "imageResId";

    /**
     * The image id goes through the arguments rather than a field, so a fragment that the
     * framework rebuilds after recreation still knows its image.
     */
    private Fragment createPage(int imageResId) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(IMAGE_RES_ID_KEY, imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        List<Fragment> pages = new ArrayList<Fragment>();
        pages.add(createPage(R.drawable.prologue_v1));
        pages.add(createPage(R.drawable.prologue_v2));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentTabAdapter(getFragmentManager(), pages));
    }

    /**
     * 引导页中的一页图片
     */
    public static class GuideFragment extends Fragment {
        int imageResId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the id stored by createPage; a GuideFragment created without arguments would
            // throw here.
            imageResId = getArguments().getInt(IMAGE_RES_ID_KEY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root must be an ImageView, since the inflated view is cast to one.
            ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_guide_image, container, false);
            imageView.setImageResource(imageResId);
            imageView.setOnClickListener(new GuideFinishClickListener(this));
            return imageView;
        }
    }
}
