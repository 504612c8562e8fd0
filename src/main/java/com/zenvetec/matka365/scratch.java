package com.zenvetec.matka365;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.cooltechworks.views.ScratchImageView;

/**
 * A scratch card whose card view pulses until the image is fully scratched off. Then the hidden
 * layout is shown.
 */
public class scratch extends AppCompatActivity {

    ObjectAnimator scaleX;
    ObjectAnimator scaleY;
    boolean pulseRestarted;
    LinearLayout revealLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        cardView = findViewById(R.id.cardscratch);
        revealLayout = findViewById(R.id.revealLayout);

        // finding id of ScratchImageView.
        scratchImageView = findViewById(R.id.idScratchCardIv);

        // on below line setting visibilty
        // of layout to gone initially.
        revealLayout.setVisibility(View.GONE);

        applyScratchAnimation();

        scratchImageView.setRevealListener(new ScratchImageView.IRevealListener() {
            // on below line we have added reveal listener using
            // interface to check when to reveal the image.
            @Override
            public void onRevealed(ScratchImageView iv) {
                // in below method we are calling a toast
                // when image is revealed.
                Toast.makeText(scratch.this, "Image is revealed!", Toast.LENGTH_SHORT).show();

                // revealing the layout of ours.
                scratchImageView.setVisibility(View.GONE);
                // The scratch layer is hidden and the result layout shown in its place. The pulse
                // is then stopped.
                revealLayout.setVisibility(View.VISIBLE);
                resetAnimation();


            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {
                // restart the pulse animation once more than 10% is scratched
                if (percent > 0.1F && !pulseRestarted) {
                    // The flag limits this restart to one per activity instance. Later percent
                    // updates do nothing.
                    pulseRestarted = true;
                    applyScratchAnimation();
                }

            }
        });
    }

    CardView cardView;
    ScratchImageView scratchImageView;


    private void applyScratchAnimation() {
        // Stop any running pulse before starting a new one
        if (scaleX != null && scaleY != null) {
            scaleX.cancel();
            scaleY.cancel();
        }
        // The card grows from 1.0 to 1.1 in 300 ms and shrinks back in 300 ms, a 600 ms cycle
        // repeated without end.
        scaleX = ObjectAnimator.ofFloat(cardView, "scaleX", 1.0f, 1.1f);
        scaleY = ObjectAnimator.ofFloat(cardView, "scaleY", 1.0f, 1.1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleX.start();
        scaleY.start();
    }

    private void resetAnimation() {
        // Stop the animation for scaleX and scaleY
        if (scaleX != null && scaleY != null) {
            scaleX.cancel();
            scaleY.cancel();
        }
        // Reset the scale to their original values
        cardView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        scratchImageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
    }
}
