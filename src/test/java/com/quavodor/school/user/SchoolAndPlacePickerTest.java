package com.quavodor.school.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.user.controller.CountryDialogActivity;
import com.quavodor.school.modules.user.model.data.Place;
import com.quavodor.school.modules.user.model.data.Schools;
import com.quavodor.school.modules.user.model.data.UserSchool;
import com.quavodor.school.modules.user.model.parser.UserParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Job 32: the country, state and school answers behind the pickers and the school search.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolAndPlacePickerTest {

    private AppData parse(String tag, String json) throws Exception {
        return new UserParser().parseApiResponse("https://api.example/" + tag, json, tag);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void countriesComeSortedByName() throws Exception {
        List<Place> countries = (List<Place>) parse("GET_COUNTRIES",
                "{\"2\":\"Nepal\",\"1\":\"India\",\"3\":\"Bhutan\"}").getData();

        assertEquals(3, countries.size());
        assertEquals("Bhutan", countries.get(0).getValue());
        assertEquals("1", countries.get(1).getKey());
        assertEquals("Nepal", countries.get(2).getValue());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void statesAreReadFromTheStatesObject() throws Exception {
        List<Place> states = (List<Place>) parse("GET_STATES",
                "{\"states\":{\"10\":\"Kerala\",\"5\":\"Assam\"}}").getData();

        assertEquals(2, states.size());
        assertEquals("Assam", states.get(0).getValue());
        assertEquals("10", states.get(1).getKey());
    }

    @Test
    public void countryPickerReturnsTheTappedCountry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryDialogActivity.class)
                .putExtra("addressType", "UserAddress");
        CountryDialogActivity activity = Robolectric.buildActivity(CountryDialogActivity.class, intent).setup().get();
        activity.onAPIResponse(parse("GET_COUNTRIES", "{\"2\":\"Nepal\",\"1\":\"India\",\"3\":\"Bhutan\"}"),
                "GET_COUNTRIES");
        ListView list = activity.findViewById(R.id.dialog_askandanswer_listview);

        list.performItemClick(null, 2, 0);

        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals("Nepal", result.getStringExtra("CountrySelection"));
        assertEquals("2", result.getStringExtra("countryIdSelected"));
    }

    @Test
    public void schoolSearchListsEachSchool() throws Exception {
        Schools schools = (Schools) parse("GET_USER_SCHOOL_TAG", "[{\"id\":\"7\",\"name\":\"Kendriya Vidyalaya\","
                + "\"address\":\"Delhi\",\"users_count\":\"40\",\"city_id\":\"3\",\"state_id\":\"2\"}]");

        assertEquals(1, schools.getSchoolList().size());
        UserSchool school = schools.getSchoolList().get(0);
        assertEquals("Kendriya Vidyalaya", school.getName());
        assertEquals("40", school.getUsersCount());
        assertEquals("3", school.getCityId());
    }

    @Test
    public void schoolSearchThatIsNotAListGivesNothing() throws Exception {
        assertNull(parse("GET_USER_SCHOOL_TAG", "{\"error\":\"bad query\"}"));
    }
}
