package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.quavodor.school.modules.mneye.controller.IntroFragment;
import com.quavodor.school.modules.mneye.controller.MnEyeActivity;
import com.quavodor.school.modules.mneye.controller.SloListingFragment;
import com.quavodor.school.modules.mneye.model.data.MnEyeSlo;
import com.quavodor.school.modules.mneye.utils.MnEyeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Job 28, MnEye: the scanned page text decides whether a search is made, and the topics found
 * are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class MnEyeScreenTest {

    private Fragment shownFragment(MnEyeActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flMnEyeContainer);
    }

    @Test
    public void pageThatIsNotEnglishShowsNoResult() {
        MnEyeActivity activity = Robolectric.buildActivity(MnEyeActivity.class).setup().get();
        assertTrue(shownFragment(activity) instanceof IntroFragment);

        activity.searchPage(" 3x + 4 = 19 ");

        IntroFragment intro = (IntroFragment) shownFragment(activity);
        TextView title = intro.getView().findViewById(R.id.tvActivateMnEye);
        assertTrue(title.getText().toString().startsWith("No topic found"));
    }

    @Test
    public void severalTopicsFoundAreListed() throws Exception {
        new AuthParser().parseApiResponse("https://api.example/LOGIN",
                "{\"status\":1,\"data\":{\"uid\":31,\"Board\":1,\"Grade\":8}}", "LOGIN");
        MnEyeActivity activity = Robolectric.buildActivity(MnEyeActivity.class).setup().get();
        activity.searchPage(" the force of the water and the air on the ship ");
        ArrayList<MnEyeSlo> topics = new ArrayList<>();
        topics.add(new MnEyeSlo("Buoyancy", "{\"sloId\":\"1\"}"));
        topics.add(new MnEyeSlo("Pressure", "{\"sloId\":\"2\"}"));

        activity.onAPIResponse(new AppData().setData(topics), "OCR_SLO_SEARCH");

        Fragment listing = shownFragment(activity);
        assertTrue(listing instanceof SloListingFragment);
        RecyclerView rvSlos = listing.getView().findViewById(R.id.rvSlos);
        assertEquals(2, rvSlos.getAdapter().getItemCount());
    }

    @Test
    public void englishNeedsOneCommonWordInTen() {
        MnEyeUtil util = new MnEyeUtil(RuntimeEnvironment.getApplication());
        assertTrue(util.isEnglish(" light travels in a straight line and the shadow forms "));
        assertFalse(util.isEnglish(" प्रकाश सीधी रेखा में चलता है "));
    }
}
