/*
 * Shows an eight-slide intro built on the AppIntro library and closes itself when the user
 * finishes, skips or goes back. onCreate calls addSlides, which asks buildSlides for the fully
 * built list and hands each slide to addSlide in list order. The order of the add calls in
 * buildSlides is therefore the order the slides are shown. createSlide gives every slide the same
 * background color.
 */
package centertable.advancedscalendar.modules.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import centertable.advancedscalendar.R;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends AppIntro {
  /**
   * Wraps AppIntroFragment.newInstance with the title, description and image drawable id, and
   * passes the resolved darkColorPrimaryDark color as the slide background.
   */
  private AppIntroFragment createSlide(String title, String description, int image) {
    return AppIntroFragment.newInstance(title, description, image,
        ContextCompat.getColor(this, R.color.darkColorPrimaryDark));
  }

  private void addSlides() {
    for (AppIntroFragment slide : buildSlides()) {
      addSlide(slide);
    }
  }

  /**
   * Strings are resolved through getString here, so this must run once the activity has a context,
   * as it does when called from onCreate.
   */
  private List<AppIntroFragment> buildSlides() {
    List<AppIntroFragment> slides = new ArrayList<>();
    slides.add(
        createSlide(
            getString(R.string.tutorial_calendar_title),
            getString(R.string.tutorial_calendar_description),
            R.drawable.tutorial_calendar_module));
    slides.add(
        createSlide(
            getString(R.string.tutorial_calendar_data_input_title),
            getString(R.string.tutorial_calendar_data_input_description),
            R.drawable.tutorial_calendar_data));
    slides.add(
        createSlide(
            getString(R.string.tutorial_navigation_title),
            getString(R.string.tutorial_navigation_description),
            R.drawable.tutorial_navigation_view));
    slides.add(
        createSlide(
            getString(R.string.tutorial_partner_list_title),
            getString(R.string.tutorial_partner_list_description),
            R.drawable.tutorial_partner_list));
    slides.add(
        createSlide(
            getString(R.string.tutorial_partner_data_input_title),
            getString(R.string.tutorial_partner_data_input_description),
            R.drawable.tutorial_partner_data));
    slides.add(
        createSlide(
            getString(R.string.tutorial_statistics_title),
            getString(R.string.tutorial_statistics_description),
            R.drawable.tutorial_statistics_overview));
    slides.add(
        createSlide(
            getString(R.string.tutorial_preferences_title),
            getString(R.string.tutorial_preferences_description),
            R.drawable.tutorial_preferences));
    slides.add(
        createSlide(
            getString(R.string.tutorial_action_menu_title),
            getString(R.string.tutorial_action_menu_description),
            R.drawable.tutorial_action_menu));
    return slides;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Slides are added only after the base intro has run its own onCreate setup.
    super.onCreate(savedInstanceState);
    addSlides();
  }

  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    // As in onBackPressed and onSkipPressed, finish follows the base call so the activity is ended
    // on this exit path too.
    finish();
  }

  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    finish();
  }
}
