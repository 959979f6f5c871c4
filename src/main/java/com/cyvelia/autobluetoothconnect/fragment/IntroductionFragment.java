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
     * Stores only the item at index i in the arguments bundle, so i must be inside the list.
     */
    public static Fragment newInstance(int i, List<IntroItem> list) {
        IntroductionFragment introductionFragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intro", list.get(i));
        introductionFragment.setArguments(bundle);
        return introductionFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments introItem stays null, and onCreateView dereferences it. Pages must be
        // created through newInstance.
        if (getArguments() != null) {
            this.introItem = (IntroItem) getArguments().getSerializable("intro");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_introduction, viewGroup, false);
        this.animationView = (LottieAnimationView) inflate.findViewById(R.id.lottieAnimationWidgetInfo);
        this.mainText = (TextView) inflate.findViewById(R.id.tvMainText);
        this.waveImage = (ImageView) inflate.findViewById(R.id.ivWave);
        this.subText = (TextView) inflate.findViewById(R.id.tvSubText);
        this.mainText.setText(this.introItem.getMainText());
        this.subText.setText(this.introItem.getSubText());
        this.waveImage.setImageResource(this.introItem.getWaveImage());
        // The animation plays here only for the first page created
        if (AppConstants.introAnimationPlayed == 0) {
            this.animationView.setAnimation(this.introItem.getAnimation());
            this.animationView.playAnimation();
            AppConstants.introAnimationPlayed = 1;
        }
        this.unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // isVisible() is false until the view exists, so a hint that arrives before onCreateView
        // never touches animationView.
        if (isVisible() && z) {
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
