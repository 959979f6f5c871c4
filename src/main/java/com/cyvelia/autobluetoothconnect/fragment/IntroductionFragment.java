/*
 * Shows one onboarding page built from an IntroItem: main text, sub text, wave image and a Lottie
 * animation. newInstance puts the item into the arguments, onCreate reads it back and onCreateView
 * fills the views. The static AppConstants.introAnimationPlayed flag lets only the first page
 * created auto-play in onCreateView. Later pages play when setUserVisibleHint reports them
 * visible. The ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.cyvelia.autobluetoothconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.model.IntroItem;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;

import java.util.List;

public class IntroductionFragment extends Fragment {
    private IntroItem introItem;
    public LottieAnimationView animationView;
    TextView mainText;
    private Unbinder unbinder;
    ImageView waveImage;
    TextView subText;

    /**
     * Stores only the item at position in the arguments bundle, so position must be inside the
     * list.
     */
    public static Fragment newInstance(int position, List<IntroItem> items) {
        IntroductionFragment introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        // Arguments are saved with the fragment, so the item is restored after recreation as long
        // as IntroItem can be serialized.
        bundle.putSerializable("intro", items.get(position));
        introductionFragment.setArguments(bundle);
        return introductionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The fragment must come from newInstance: without arguments introItem stays null, and
            // onCreateView dereferences it.
            this.introItem = (IntroItem) getArguments().getSerializable("intro");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        this.animationView = view.findViewById(R.id.lottieAnimationWidgetInfo);
        this.mainText = view.findViewById(R.id.tvMainText);
        this.waveImage = view.findViewById(R.id.ivWave);
        this.subText = view.findViewById(R.id.tvSubText);
        this.mainText.setText(this.introItem.getMainText());
        this.subText.setText(this.introItem.getSubText());
        this.waveImage.setImageResource(this.introItem.getWaveImage());
        // The animation plays here only for the first page created
        if (AppConstants.introAnimationPlayed == 0) {
            this.animationView.setAnimation(this.introItem.getAnimation());
            this.animationView.playAnimation();
            // The flag is static, so it stays at 1 for every later page in the process unless
            // other code resets it.
            AppConstants.introAnimationPlayed = 1;
        }
        // onDestroyView calls unbind on this Unbinder, so the binding must be stored here.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is created and attached, so a hint that arrives
        // before onCreateView is ignored and animationView is not used while null.
        if (isVisible() && isVisibleToUser) {
            this.animationView.setAnimation(this.introItem.getAnimation());
            this.animationView.playAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
