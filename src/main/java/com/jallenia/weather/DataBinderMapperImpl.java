/*
 * Resolves data-binding requests for 74 layouts, turning a layout resource id and a tagged root
 * view into the matching binding object. getDataBinder maps the resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP to a number from 1 to 74, demands a non-null tag, and routes the
 * number by (number - 1) / 50 to one of two switch methods that check the tag string and construct
 * the binding. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString knows only id 0. collectDependencies supplies two further mappers. Every
 * table is filled in a static initializer and then only read.
 */
package com.jallenia.weather;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallenia.lucky.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLoginBindBinding;
import unnamed.FragmentCalendarBinding;
import unnamed.IncludeCalendarDateBinding;
import unnamed.DialogGuideWithdrawalTimeBinding;
import unnamed.ActivityRemoveRedBinding;
import unnamed.ActivityWeatherWarningBinding;
import unnamed.ActivityLoginOneKeyBinding;
import unnamed.FragmentCountdownBinding;
import unnamed.IncludeCalendarHeaderBinding;
import unnamed.ActivityWebviewBinding;
import unnamed.ActivityLoginVerifyBinding;
import unnamed.ActivitySecondaryCityBinding;
import unnamed.FragmentHomeContainerBinding;
import unnamed.IncludeCalendarLunarBinding;
import unnamed.ActivityWelfareCenterBinding;
import unnamed.ItemAgreementBinding;
import unnamed.ActivityEditCityBinding;
import unnamed.ActivityLoginWxBinding;
import unnamed.ActivityShareBinding;
import unnamed.FragmentLuckyBinding;
import unnamed.IncludeJiemengBottomBinding;
import unnamed.ActivityWithdrawBinding;
import unnamed.ItemJiemengAllGroupBinding;
import unnamed.ActivityFortyWeatherBinding;
import unnamed.ActivityLuckyBinding;
import unnamed.ActivityShouldAvoidDetailsBinding;
import unnamed.FragmentNewWeatherBinding;
import unnamed.IncludeJiemengClassTitleBinding;
import unnamed.ActivityWrapperBinding;
import unnamed.FooterEditWeatherBinding;
import unnamed.ItemJiemengGroupBinding;
import unnamed.ActivityFrondBinding;
import unnamed.ActivityLunarBinding;
import unnamed.ActivitySmartLotBinding;
import unnamed.FragmentTaskCenterBinding;
import unnamed.IncludeJiemengSearchInputBinding;
import unnamed.ActivityWrapperVideoBinding;
import unnamed.ItemJiemengGroupKeywordBinding;
import unnamed.ActivityFrontSplashBinding;
import unnamed.ActivityMainBinding;
import unnamed.ActivitySplashBinding;
import unnamed.FragmentToolBinding;
import unnamed.IncludeSplashLayoutLoadingBinding;
import unnamed.ItemJiemengSearchKeywordBinding;
import unnamed.ActivityIdiomBinding;
import unnamed.ActivityNewFeedbackBinding;
import unnamed.FragmentWeatherLineBinding;
import unnamed.WidgetAirQualityBinding;
import unnamed.ActivityAboutBinding;
import unnamed.ActivityTabooBinding;
import unnamed.ItemWeatherFortyWeatherBinding;
import unnamed.ActivityJiemengBinding;
import unnamed.ActivityNewLunarBinding;
import unnamed.WidgetLifeQualityBinding;
import unnamed.DialogSplashLoginFailBinding;
import unnamed.ActivityAddCityBinding;
import unnamed.ActivityTimeAvoidDetailsBinding;
import unnamed.ItemWeatherNewsBinding;
import unnamed.ActivityJiemengDetailBinding;
import unnamed.DialogYinsiNewBinding;
import unnamed.ActivityAirQualityBinding;
import unnamed.ActivityTodayInHistoryBinding;
import unnamed.ActivityJiemengGroupBinding;
import unnamed.ActivityCompassBinding;
import unnamed.ActivityVipInfoBinding;
import unnamed.ActivityJiemengSearchBinding;
import unnamed.ActivityPrizeDetailBinding;
import unnamed.ActivityWeatherDetailBinding;
import unnamed.DialogAgreementStrictModeBinding;
import unnamed.ActivityLifeDetailBinding;
import unnamed.FragmentAboutBinding;
import unnamed.ActivityQualityDetailBinding;
import unnamed.ActivityWeatherLineBinding;
import unnamed.ActivityLockScreenBinding;

/**
 * Implements the androidx DataBinderMapper contract with no instance fields, so every instance
 * behaves the same and all answers come from the static tables. Dispatch is split across two
 * switch methods, and a layout's binding can be built only if its internal number has a case in
 * the method that its group index selects.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers start at 1 and run without gaps to 74. They must stay positive, because
   * SparseIntArray.get returns 0 for a missing resource id and getDataBinder treats 0 or less as
   * not one of these layouts. A constant of 0 would therefore never be dispatched.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  /**
   * Each constant is used twice: once as a value in INTERNAL_LAYOUT_ID_LOOKUP and once as a case
   * label in one of the internalGetViewDataBinding methods. If a number is changed without moving
   * its case into the method that (number - 1) / 50 selects, that layout falls through to a null
   * return.
   */
  private static final int LAYOUT_ACTIVITYADDCITY = 2;

  private static final int LAYOUT_ACTIVITYAIRQUALITY = 3;

  private static final int LAYOUT_ACTIVITYCOMPASS = 4;

  /**
   * Values must be distinct. Two constants with the same value in one switch would not compile. If
   * two layouts mapped to the same number in different groups, both would be routed to the one
   * case that matches, and the tag check there would throw for the other layout.
   */
  private static final int LAYOUT_ACTIVITYEDITCITY = 5;

  private static final int LAYOUT_ACTIVITYFORTYWEATHER = 6;

  private static final int LAYOUT_ACTIVITYFROND = 7;

  private static final int LAYOUT_ACTIVITYFRONTSPLASH = 8;

  private static final int LAYOUT_ACTIVITYIDIOM = 9;

  private static final int LAYOUT_ACTIVITYJIEMENG = 10;

  private static final int LAYOUT_ACTIVITYJIEMENGDETAIL = 11;

  private static final int LAYOUT_ACTIVITYJIEMENGGROUP = 12;

  private static final int LAYOUT_ACTIVITYJIEMENGSEARCH = 13;

  private static final int LAYOUT_ACTIVITYLIFEDETAIL = 14;

  private static final int LAYOUT_ACTIVITYLOGINBIND = 15;

  private static final int LAYOUT_ACTIVITYLOGINONEKEY = 16;

  private static final int LAYOUT_ACTIVITYLOGINVERIFY = 17;

  private static final int LAYOUT_ACTIVITYLOGINWX = 18;

  private static final int LAYOUT_ACTIVITYLUCKY = 19;

  private static final int LAYOUT_ACTIVITYLUNAR = 20;

  private static final int LAYOUT_ACTIVITYMAIN = 21;

  private static final int LAYOUT_ACTIVITYNEWFEEDBACK = 22;

  private static final int LAYOUT_ACTIVITYNEWLUNAR = 23;

  private static final int LAYOUT_ACTIVITYPRIZEDETAIL = 24;

  private static final int LAYOUT_ACTIVITYQUALITYDETAIL = 25;

  private static final int LAYOUT_ACTIVITYREMOVERED = 26;

  private static final int LAYOUT_ACTIVITYSECONDARYCITY = 27;

  private static final int LAYOUT_ACTIVITYSHARE = 28;

  private static final int LAYOUT_ACTIVITYSHOULDAVOIDDETAILS = 29;

  private static final int LAYOUT_ACTIVITYSMARTLOT = 30;

  private static final int LAYOUT_ACTIVITYSPLASH = 31;

  private static final int LAYOUT_ACTIVITYTABOO = 32;

  private static final int LAYOUT_ACTIVITYTIMEAVOIDDETAILS = 33;

  private static final int LAYOUT_ACTIVITYTODAYINHISTORY = 34;

  private static final int LAYOUT_ACTIVITYVIPINFO = 35;

  private static final int LAYOUT_ACTIVITYWEATHERDETAIL = 36;

  private static final int LAYOUT_ACTIVITYWEATHERLINE = 37;

  private static final int LAYOUT_ACTIVITYWEATHERWARNING = 38;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 39;

  private static final int LAYOUT_ACTIVITYWELFARECENTER = 40;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 41;

  private static final int LAYOUT_ACTIVITYWRAPPER = 42;

  private static final int LAYOUT_ACTIVITYWRAPPERVIDEO = 43;

  /**
   * The dialog numbers 44 to 47 sit in the first group, for example (47 - 1) / 50 = 0, so
   * internalGetViewDataBinding0 builds all of them.
   */
  private static final int LAYOUT_DIALOGAGREEMENTSTRICTMODE = 44;

  private static final int LAYOUT_DIALOGGUIDEWITHDRAWALTIME = 45;

  private static final int LAYOUT_DIALOGSPLASHLOGINFAIL = 46;

  private static final int LAYOUT_DIALOGYINSINEW = 47;

  private static final int LAYOUT_FOOTEREDITWEATHER = 48;

  private static final int LAYOUT_FRAGMENTABOUT = 49;

  /**
   * 50 is the highest number handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0. That
   * makes fragment_calendar the last case in that method.
   */
  private static final int LAYOUT_FRAGMENTCALENDAR = 50;

  /**
   * 51 is the first number routed to internalGetViewDataBinding1, since (51 - 1) / 50 = 1.
   * fragment_countdown opens that method's switch.
   */
  private static final int LAYOUT_FRAGMENTCOUNTDOWN = 51;

  private static final int LAYOUT_FRAGMENTHOMECONTAINER = 52;

  private static final int LAYOUT_FRAGMENTLUCKY = 53;

  private static final int LAYOUT_FRAGMENTNEWWEATHER = 54;

  private static final int LAYOUT_FRAGMENTTASKCENTER = 55;

  private static final int LAYOUT_FRAGMENTTOOL = 56;

  private static final int LAYOUT_FRAGMENTWEATHERLINE = 57;

  /**
   * The include layouts 58 to 60 and 61 to 64 are all above 50, so their cases belong in the
   * second switch method.
   */
  private static final int LAYOUT_INCLUDECALENDARDATE = 58;

  private static final int LAYOUT_INCLUDECALENDARHEADER = 59;

  private static final int LAYOUT_INCLUDECALENDARLUNAR = 60;

  private static final int LAYOUT_INCLUDEJIEMENGBOTTOM = 61;

  private static final int LAYOUT_INCLUDEJIEMENGCLASSTITLE = 62;

  private static final int LAYOUT_INCLUDEJIEMENGSEARCHINPUT = 63;

  private static final int LAYOUT_INCLUDESPLASHLAYOUTLOADING = 64;

  /**
   * The item layouts 65 to 71 also resolve to group index 1. For example, 65 gives (65 - 1) / 50 =
   * 1.
   */
  private static final int LAYOUT_ITEMAGREEMENT = 65;

  private static final int LAYOUT_ITEMJIEMENGALLGROUP = 66;

  private static final int LAYOUT_ITEMJIEMENGGROUP = 67;

  private static final int LAYOUT_ITEMJIEMENGGROUPKEYWORD = 68;

  private static final int LAYOUT_ITEMJIEMENGSEARCHKEYWORD = 69;

  private static final int LAYOUT_ITEMWEATHERFORTYWEATHER = 70;

  private static final int LAYOUT_ITEMWEATHERNEWS = 71;

  /**
   * The widget numbers 72 and 73 fall in group 1 as well, because (72 - 1) / 50 = 1 and (73 - 1) /
   * 50 = 1.
   */
  private static final int LAYOUT_WIDGETAIRQUALITY = 72;

  private static final int LAYOUT_WIDGETLIFEQUALITY = 73;

  /**
   * This entry breaks the alphabetical run and is numbered after the widget layouts. Since (74 -
   * 1) / 50 = 1, its case sits at the end of internalGetViewDataBinding1. Any number up to 100
   * would land in that method too. 101 would give index 2, which the switch in getDataBinder has
   * no case for, so such a layout would get null.
   */
  private static final int LAYOUT_ACTIVITYLOCKSCREEN = 74;

  /**
   * Keyed by R.layout resource id, with the internal number as the value. The 73 passed in is only
   * an initial capacity; SparseIntArray grows on put, so all 74 entries are stored. Keys are kept
   * sorted and found by binary search, so the order of the puts does not affect lookups.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(73);

  static {
    // Runs once during class initialization, before any getDataBinder call can read the table. A
    // second put for the same resource id would replace the earlier value rather than add an
    // entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_city, LAYOUT_ACTIVITYADDCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_air_quality, LAYOUT_ACTIVITYAIRQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_compass, LAYOUT_ACTIVITYCOMPASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_city, LAYOUT_ACTIVITYEDITCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forty_weather, LAYOUT_ACTIVITYFORTYWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_frond, LAYOUT_ACTIVITYFROND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_front_splash, LAYOUT_ACTIVITYFRONTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_idiom, LAYOUT_ACTIVITYIDIOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jiemeng, LAYOUT_ACTIVITYJIEMENG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jiemeng_detail, LAYOUT_ACTIVITYJIEMENGDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jiemeng_group, LAYOUT_ACTIVITYJIEMENGGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_jiemeng_search, LAYOUT_ACTIVITYJIEMENGSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_life_detail, LAYOUT_ACTIVITYLIFEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_bind, LAYOUT_ACTIVITYLOGINBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_one_key, LAYOUT_ACTIVITYLOGINONEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_verify, LAYOUT_ACTIVITYLOGINVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_wx, LAYOUT_ACTIVITYLOGINWX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lucky, LAYOUT_ACTIVITYLUCKY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lunar, LAYOUT_ACTIVITYLUNAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_feedback, LAYOUT_ACTIVITYNEWFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_lunar, LAYOUT_ACTIVITYNEWLUNAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prize_detail, LAYOUT_ACTIVITYPRIZEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quality_detail, LAYOUT_ACTIVITYQUALITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remove_red, LAYOUT_ACTIVITYREMOVERED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_secondary_city, LAYOUT_ACTIVITYSECONDARYCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share, LAYOUT_ACTIVITYSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_should_avoid_details, LAYOUT_ACTIVITYSHOULDAVOIDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smart_lot, LAYOUT_ACTIVITYSMARTLOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_taboo, LAYOUT_ACTIVITYTABOO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_time_avoid_details, LAYOUT_ACTIVITYTIMEAVOIDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_today_in_history, LAYOUT_ACTIVITYTODAYINHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_info, LAYOUT_ACTIVITYVIPINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weather_detail, LAYOUT_ACTIVITYWEATHERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weather_line, LAYOUT_ACTIVITYWEATHERLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_weather_warning, LAYOUT_ACTIVITYWEATHERWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welfare_center, LAYOUT_ACTIVITYWELFARECENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wrapper, LAYOUT_ACTIVITYWRAPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wrapper_video, LAYOUT_ACTIVITYWRAPPERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_agreement_strict_mode, LAYOUT_DIALOGAGREEMENTSTRICTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_guide_withdrawal_time, LAYOUT_DIALOGGUIDEWITHDRAWALTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_splash_login_fail, LAYOUT_DIALOGSPLASHLOGINFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_yinsi_new, LAYOUT_DIALOGYINSINEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_edit_weather, LAYOUT_FOOTEREDITWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar, LAYOUT_FRAGMENTCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_countdown, LAYOUT_FRAGMENTCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_container, LAYOUT_FRAGMENTHOMECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lucky, LAYOUT_FRAGMENTLUCKY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_weather, LAYOUT_FRAGMENTNEWWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_center, LAYOUT_FRAGMENTTASKCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool, LAYOUT_FRAGMENTTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_line, LAYOUT_FRAGMENTWEATHERLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_calendar_date, LAYOUT_INCLUDECALENDARDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_calendar_header, LAYOUT_INCLUDECALENDARHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_calendar_lunar, LAYOUT_INCLUDECALENDARLUNAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_jiemeng_bottom, LAYOUT_INCLUDEJIEMENGBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_jiemeng_class_title, LAYOUT_INCLUDEJIEMENGCLASSTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_jiemeng_search_input, LAYOUT_INCLUDEJIEMENGSEARCHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_splash_layout_loading, LAYOUT_INCLUDESPLASHLAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_agreement, LAYOUT_ITEMAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_jiemeng_all_group, LAYOUT_ITEMJIEMENGALLGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_jiemeng_group, LAYOUT_ITEMJIEMENGGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_jiemeng_group_keyword, LAYOUT_ITEMJIEMENGGROUPKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_jiemeng_search_keyword, LAYOUT_ITEMJIEMENGSEARCHKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_forty_weather, LAYOUT_ITEMWEATHERFORTYWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_news, LAYOUT_ITEMWEATHERNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_air_quality, LAYOUT_WIDGETAIRQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_life_quality, LAYOUT_WIDGETLIFEQUALITY);
    // activity_lock_screen is put last, matching its number 74. Only the stored value matters for
    // lookup; the position of this line does not.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lock_screen, LAYOUT_ACTIVITYLOCKSCREEN);
  }

  /**
   * Handles internal numbers 1 to 50. Each case compares the expected tag string with the view's
   * tag, then builds the binding from the supplied component and view. A mismatch throws rather
   * than trying another layout. Example: R.layout.activity_compass maps to 4, and (4 - 1) / 50 = 0
   * selects this method. The view's tag must then be "layout/activity_compass_0" for an
   * ActivityCompassBinding to be returned.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYABOUT: {
        // The literal is the receiver of equals, so the comparison works for any tag object. A tag
        // that is not a String with exactly this text, such as another layout's tag, fails the
        // check.
        if ("layout/activity_about_0".equals(tag)) {
          return new ActivityAboutBinding(component, view);
        }
        // Reached when the view's tag names a different layout or is not this exact string. String
        // concatenation puts the tag's text into the message. getDataBinder has already rejected a
        // null tag, so a null never arrives here by that path.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDCITY: {
        if ("layout/activity_add_city_0".equals(tag)) {
          return new ActivityAddCityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAIRQUALITY: {
        if ("layout/activity_air_quality_0".equals(tag)) {
          return new ActivityAirQualityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_air_quality is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPASS: {
        if ("layout/activity_compass_0".equals(tag)) {
          return new ActivityCompassBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_compass is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITCITY: {
        if ("layout/activity_edit_city_0".equals(tag)) {
          return new ActivityEditCityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORTYWEATHER: {
        if ("layout/activity_forty_weather_0".equals(tag)) {
          return new ActivityFortyWeatherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forty_weather is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFROND: {
        if ("layout/activity_frond_0".equals(tag)) {
          return new ActivityFrondBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_frond is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRONTSPLASH: {
        if ("layout/activity_front_splash_0".equals(tag)) {
          return new ActivityFrontSplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_front_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIDIOM: {
        if ("layout/activity_idiom_0".equals(tag)) {
          return new ActivityIdiomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_idiom is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJIEMENG: {
        if ("layout/activity_jiemeng_0".equals(tag)) {
          return new ActivityJiemengBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_jiemeng is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJIEMENGDETAIL: {
        if ("layout/activity_jiemeng_detail_0".equals(tag)) {
          return new ActivityJiemengDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_jiemeng_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJIEMENGGROUP: {
        if ("layout/activity_jiemeng_group_0".equals(tag)) {
          return new ActivityJiemengGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_jiemeng_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYJIEMENGSEARCH: {
        if ("layout/activity_jiemeng_search_0".equals(tag)) {
          return new ActivityJiemengSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_jiemeng_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIFEDETAIL: {
        if ("layout/activity_life_detail_0".equals(tag)) {
          return new ActivityLifeDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_life_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINBIND: {
        if ("layout/activity_login_bind_0".equals(tag)) {
          return new ActivityLoginBindBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINONEKEY: {
        if ("layout/activity_login_one_key_0".equals(tag)) {
          return new ActivityLoginOneKeyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_one_key is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINVERIFY: {
        if ("layout/activity_login_verify_0".equals(tag)) {
          return new ActivityLoginVerifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_verify is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINWX: {
        if ("layout/activity_login_wx_0".equals(tag)) {
          return new ActivityLoginWxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_wx is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKY: {
        if ("layout/activity_lucky_0".equals(tag)) {
          return new ActivityLuckyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUNAR: {
        if ("layout/activity_lunar_0".equals(tag)) {
          return new ActivityLunarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lunar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWFEEDBACK: {
        if ("layout/activity_new_feedback_0".equals(tag)) {
          return new ActivityNewFeedbackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_feedback is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWLUNAR: {
        if ("layout/activity_new_lunar_0".equals(tag)) {
          return new ActivityNewLunarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_lunar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPRIZEDETAIL: {
        if ("layout/activity_prize_detail_0".equals(tag)) {
          return new ActivityPrizeDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_prize_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUALITYDETAIL: {
        if ("layout/activity_quality_detail_0".equals(tag)) {
          return new ActivityQualityDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quality_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOVERED: {
        if ("layout/activity_remove_red_0".equals(tag)) {
          return new ActivityRemoveRedBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remove_red is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSECONDARYCITY: {
        if ("layout/activity_secondary_city_0".equals(tag)) {
          return new ActivitySecondaryCityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_secondary_city is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHARE: {
        if ("layout/activity_share_0".equals(tag)) {
          return new ActivityShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHOULDAVOIDDETAILS: {
        if ("layout/activity_should_avoid_details_0".equals(tag)) {
          return new ActivityShouldAvoidDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_should_avoid_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTLOT: {
        if ("layout/activity_smart_lot_0".equals(tag)) {
          return new ActivitySmartLotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_lot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTABOO: {
        if ("layout/activity_taboo_0".equals(tag)) {
          return new ActivityTabooBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_taboo is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTIMEAVOIDDETAILS: {
        if ("layout/activity_time_avoid_details_0".equals(tag)) {
          return new ActivityTimeAvoidDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_time_avoid_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTODAYINHISTORY: {
        if ("layout/activity_today_in_history_0".equals(tag)) {
          return new ActivityTodayInHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_today_in_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIPINFO: {
        if ("layout/activity_vip_info_0".equals(tag)) {
          return new ActivityVipInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_vip_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEATHERDETAIL: {
        if ("layout/activity_weather_detail_0".equals(tag)) {
          return new ActivityWeatherDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_weather_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEATHERLINE: {
        if ("layout/activity_weather_line_0".equals(tag)) {
          return new ActivityWeatherLineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_weather_line is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEATHERWARNING: {
        if ("layout/activity_weather_warning_0".equals(tag)) {
          return new ActivityWeatherWarningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_weather_warning is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if ("layout/activity_webview_0".equals(tag)) {
          return new ActivityWebviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWELFARECENTER: {
        if ("layout/activity_welfare_center_0".equals(tag)) {
          return new ActivityWelfareCenterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_welfare_center is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWITHDRAW: {
        if ("layout/activity_withdraw_0".equals(tag)) {
          return new ActivityWithdrawBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRAPPER: {
        if ("layout/activity_wrapper_0".equals(tag)) {
          return new ActivityWrapperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wrapper is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWRAPPERVIDEO: {
        if ("layout/activity_wrapper_video_0".equals(tag)) {
          return new ActivityWrapperVideoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wrapper_video is invalid. Received: " + tag);
      }
      // The dialog layouts follow the same pattern: the root tag must be the exact "layout/..._0"
      // string for that dialog, or construction is refused.
      case  LAYOUT_DIALOGAGREEMENTSTRICTMODE: {
        if ("layout/dialog_agreement_strict_mode_0".equals(tag)) {
          return new DialogAgreementStrictModeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_agreement_strict_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGUIDEWITHDRAWALTIME: {
        if ("layout/dialog_guide_withdrawal_time_0".equals(tag)) {
          return new DialogGuideWithdrawalTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_guide_withdrawal_time is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSPLASHLOGINFAIL: {
        if ("layout/dialog_splash_login_fail_0".equals(tag)) {
          return new DialogSplashLoginFailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_splash_login_fail is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGYINSINEW: {
        if ("layout/dialog_yinsi_new_0".equals(tag)) {
          return new DialogYinsiNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_yinsi_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FOOTEREDITWEATHER: {
        if ("layout/footer_edit_weather_0".equals(tag)) {
          return new FooterEditWeatherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for footer_edit_weather is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      // This is the last case of the first group, for number 50. Any case for a number above 50
      // must go in internalGetViewDataBinding1 instead.
      case  LAYOUT_FRAGMENTCALENDAR: {
        if ("layout/fragment_calendar_0".equals(tag)) {
          return new FragmentCalendarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
      }
    }
    // Returned only when internalId has no case here. getDataBinder sends only numbers 1 to 50 to
    // this method, and each of them has a case above, so that path never reaches this line.
    return null;
  }

  /**
   * Handles internal numbers 51 to 74. Example: R.layout.fragment_tool maps to 56, and (56 - 1) /
   * 50 = 1, so getDataBinder calls this method. With tag "layout/fragment_tool_0" it receives a
   * FragmentToolBinding. A case for any of 51 to 74 placed in internalGetViewDataBinding0 instead
   * would never be reached.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // The tag is checked the same way as in the first method. Because the binding is built only
      // after the tag matches, this path cannot wrap a view inflated from a different layout in
      // this binding type.
      case  LAYOUT_FRAGMENTCOUNTDOWN: {
        if ("layout/fragment_countdown_0".equals(tag)) {
          return new FragmentCountdownBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_countdown is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMECONTAINER: {
        if ("layout/fragment_home_container_0".equals(tag)) {
          return new FragmentHomeContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_container is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLUCKY: {
        if ("layout/fragment_lucky_0".equals(tag)) {
          return new FragmentLuckyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lucky is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWWEATHER: {
        if ("layout/fragment_new_weather_0".equals(tag)) {
          return new FragmentNewWeatherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_weather is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTASKCENTER: {
        if ("layout/fragment_task_center_0".equals(tag)) {
          return new FragmentTaskCenterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_task_center is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOOL: {
        if ("layout/fragment_tool_0".equals(tag)) {
          return new FragmentToolBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tool is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEATHERLINE: {
        if ("layout/fragment_weather_line_0".equals(tag)) {
          return new FragmentWeatherLineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_weather_line is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDECALENDARDATE: {
        if ("layout/include_calendar_date_0".equals(tag)) {
          return new IncludeCalendarDateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_calendar_date is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDECALENDARHEADER: {
        if ("layout/include_calendar_header_0".equals(tag)) {
          return new IncludeCalendarHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_calendar_header is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDECALENDARLUNAR: {
        if ("layout/include_calendar_lunar_0".equals(tag)) {
          return new IncludeCalendarLunarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_calendar_lunar is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEJIEMENGBOTTOM: {
        if ("layout/include_jiemeng_bottom_0".equals(tag)) {
          return new IncludeJiemengBottomBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_jiemeng_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEJIEMENGCLASSTITLE: {
        if ("layout/include_jiemeng_class_title_0".equals(tag)) {
          return new IncludeJiemengClassTitleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_jiemeng_class_title is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEJIEMENGSEARCHINPUT: {
        if ("layout/include_jiemeng_search_input_0".equals(tag)) {
          return new IncludeJiemengSearchInputBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_jiemeng_search_input is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESPLASHLAYOUTLOADING: {
        if ("layout/include_splash_layout_loading_0".equals(tag)) {
          return new IncludeSplashLayoutLoadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for include_splash_layout_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAGREEMENT: {
        if ("layout/item_agreement_0".equals(tag)) {
          return new ItemAgreementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_agreement is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJIEMENGALLGROUP: {
        if ("layout/item_jiemeng_all_group_0".equals(tag)) {
          return new ItemJiemengAllGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_jiemeng_all_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJIEMENGGROUP: {
        if ("layout/item_jiemeng_group_0".equals(tag)) {
          return new ItemJiemengGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_jiemeng_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJIEMENGGROUPKEYWORD: {
        if ("layout/item_jiemeng_group_keyword_0".equals(tag)) {
          return new ItemJiemengGroupKeywordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_jiemeng_group_keyword is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJIEMENGSEARCHKEYWORD: {
        if ("layout/item_jiemeng_search_keyword_0".equals(tag)) {
          return new ItemJiemengSearchKeywordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_jiemeng_search_keyword is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWEATHERFORTYWEATHER: {
        if ("layout/item_weather_forty_weather_0".equals(tag)) {
          return new ItemWeatherFortyWeatherBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_weather_forty_weather is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMWEATHERNEWS: {
        if ("layout/item_weather_news_0".equals(tag)) {
          return new ItemWeatherNewsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_weather_news is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETAIRQUALITY: {
        if ("layout/widget_air_quality_0".equals(tag)) {
          return new WidgetAirQualityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_air_quality is invalid. Received: " + tag);
      }
      case  LAYOUT_WIDGETLIFEQUALITY: {
        if ("layout/widget_life_quality_0".equals(tag)) {
          return new WidgetLifeQualityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for widget_life_quality is invalid. Received: " + tag);
      }
      // Number 74, the highest in use, so this is the final case. The tag string it compares must
      // match the key put into InnerLayoutIdLookup for the same layout.
      case  LAYOUT_ACTIVITYLOCKSCREEN: {
        if ("layout/activity_lock_screen_0".equals(tag)) {
          return new ActivityLockScreenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lock_screen is invalid. Received: " + tag);
      }
    }
    // As in the first method, getDataBinder never reaches this line for a number stored in
    // INTERNAL_LAYOUT_ID_LOOKUP, because each of 51 to 74 has a case above.
    return null;
  }

  /**
   * Single-root entry point. A resource id absent from the table gives 0 from SparseIntArray.get,
   * and the method returns null without reading the view's tag. For a known id the tag must be
   * non-null, and then the internal number picks the switch method. Trace:
   * R.layout.item_weather_news gives 71, and (71 - 1) / 50 = 1. internalGetViewDataBinding1 then
   * compares the tag with "layout/item_weather_news_0" and either returns an
   * ItemWeatherNewsBinding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The positive check is how absent ids are recognised, since every stored number is at least
    // 1.
    if(localizedLayoutId > 0) {
      // Only the tag of the view passed in is read. This method does not look at the view's
      // children.
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown for any known layout whose root view has no tag, before a switch method is
        // chosen. A layout unknown to the table never reaches this check.
        throw new RuntimeException("view must have a tag");
      }
      // layouts are handled in groups of 50 per method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Index 0 covers numbers 1 to 50 and index 1 covers 51 to 100. Since the numbers end at 74,
      // only these two indexes occur. Boundary example: 50 gives 49 / 50 = 0, while 51 gives 50 /
      // 50 = 1.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for resource ids not in the table. It would also be reached for a group index that
    // has no case above.
    return null;
  }

  /**
   * Multi-root entry point that reads the tag of the first view only. A null or empty array
   * returns null before any lookup. For a known layout, an untagged first view causes a
   * RuntimeException. A tagged first view reaches the switch below, which has no cases, so the
   * call ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view form, so an unknown resource id again yields 0 and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No internal number has a case here, so control always falls through to the null return
      // below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. A null tag and a tag absent from the map
   * both give 0. Example: "layout/item_agreement_0" returns R.layout.item_agreement, while
   * "layout/item_agreement_1" returns 0, because only the exact strings put into
   * InnerLayoutIdLookup are keys.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This first read of InnerLayoutIdLookup triggers its static initializer. The string map is
    // therefore built on the first getLayoutId call, not when the outer class is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key. The null is turned into 0 here, avoiding the
    // NullPointerException that unboxing it would throw.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric binding-variable id to its name through InnerBrLookup. Only id 0 has an entry,
   * mapped to "_all". SparseArray.get returns null for any other id, and that null is returned
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list holding two new mapper instances on each call. The one from the
   * androidx.databinding.library.baseAdapters package comes first, then the one from
   * com.chad.library. The capacity of 2 matches the two adds exactly.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for binding-variable names. As a separate nested class, its table is created only
   * when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only key, so every other id passed to convertBrIdToString yields null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-string to resource-id map used by getLayoutId. Each key must match,
   * character for character, the literal that the corresponding case compares against in the
   * switch methods. Otherwise getLayoutId and getDataBinder would disagree about the same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 73 is only an initial capacity. HashMap resizes as entries are added, so all 74 keys below
     * are stored.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(73);

    static {
      // Each key is "layout/", then the layout name, then "_0", the same text the switch cases
      // require. A repeated key would overwrite the earlier resource id instead of adding an
      // entry.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_add_city_0", R.layout.activity_add_city);
      sKeys.put("layout/activity_air_quality_0", R.layout.activity_air_quality);
      sKeys.put("layout/activity_compass_0", R.layout.activity_compass);
      sKeys.put("layout/activity_edit_city_0", R.layout.activity_edit_city);
      sKeys.put("layout/activity_forty_weather_0", R.layout.activity_forty_weather);
      sKeys.put("layout/activity_frond_0", R.layout.activity_frond);
      sKeys.put("layout/activity_front_splash_0", R.layout.activity_front_splash);
      sKeys.put("layout/activity_idiom_0", R.layout.activity_idiom);
      sKeys.put("layout/activity_jiemeng_0", R.layout.activity_jiemeng);
      sKeys.put("layout/activity_jiemeng_detail_0", R.layout.activity_jiemeng_detail);
      sKeys.put("layout/activity_jiemeng_group_0", R.layout.activity_jiemeng_group);
      sKeys.put("layout/activity_jiemeng_search_0", R.layout.activity_jiemeng_search);
      sKeys.put("layout/activity_life_detail_0", R.layout.activity_life_detail);
      sKeys.put("layout/activity_login_bind_0", R.layout.activity_login_bind);
      sKeys.put("layout/activity_login_one_key_0", R.layout.activity_login_one_key);
      sKeys.put("layout/activity_login_verify_0", R.layout.activity_login_verify);
      sKeys.put("layout/activity_login_wx_0", R.layout.activity_login_wx);
      sKeys.put("layout/activity_lucky_0", R.layout.activity_lucky);
      sKeys.put("layout/activity_lunar_0", R.layout.activity_lunar);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_new_feedback_0", R.layout.activity_new_feedback);
      sKeys.put("layout/activity_new_lunar_0", R.layout.activity_new_lunar);
      sKeys.put("layout/activity_prize_detail_0", R.layout.activity_prize_detail);
      sKeys.put("layout/activity_quality_detail_0", R.layout.activity_quality_detail);
      sKeys.put("layout/activity_remove_red_0", R.layout.activity_remove_red);
      sKeys.put("layout/activity_secondary_city_0", R.layout.activity_secondary_city);
      sKeys.put("layout/activity_share_0", R.layout.activity_share);
      sKeys.put("layout/activity_should_avoid_details_0", R.layout.activity_should_avoid_details);
      sKeys.put("layout/activity_smart_lot_0", R.layout.activity_smart_lot);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_taboo_0", R.layout.activity_taboo);
      sKeys.put("layout/activity_time_avoid_details_0", R.layout.activity_time_avoid_details);
      sKeys.put("layout/activity_today_in_history_0", R.layout.activity_today_in_history);
      sKeys.put("layout/activity_vip_info_0", R.layout.activity_vip_info);
      sKeys.put("layout/activity_weather_detail_0", R.layout.activity_weather_detail);
      sKeys.put("layout/activity_weather_line_0", R.layout.activity_weather_line);
      sKeys.put("layout/activity_weather_warning_0", R.layout.activity_weather_warning);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/activity_welfare_center_0", R.layout.activity_welfare_center);
      sKeys.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
      sKeys.put("layout/activity_wrapper_0", R.layout.activity_wrapper);
      sKeys.put("layout/activity_wrapper_video_0", R.layout.activity_wrapper_video);
      sKeys.put("layout/dialog_agreement_strict_mode_0", R.layout.dialog_agreement_strict_mode);
      sKeys.put("layout/dialog_guide_withdrawal_time_0", R.layout.dialog_guide_withdrawal_time);
      sKeys.put("layout/dialog_splash_login_fail_0", R.layout.dialog_splash_login_fail);
      sKeys.put("layout/dialog_yinsi_new_0", R.layout.dialog_yinsi_new);
      sKeys.put("layout/footer_edit_weather_0", R.layout.footer_edit_weather);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_calendar_0", R.layout.fragment_calendar);
      sKeys.put("layout/fragment_countdown_0", R.layout.fragment_countdown);
      sKeys.put("layout/fragment_home_container_0", R.layout.fragment_home_container);
      sKeys.put("layout/fragment_lucky_0", R.layout.fragment_lucky);
      sKeys.put("layout/fragment_new_weather_0", R.layout.fragment_new_weather);
      sKeys.put("layout/fragment_task_center_0", R.layout.fragment_task_center);
      sKeys.put("layout/fragment_tool_0", R.layout.fragment_tool);
      sKeys.put("layout/fragment_weather_line_0", R.layout.fragment_weather_line);
      sKeys.put("layout/include_calendar_date_0", R.layout.include_calendar_date);
      sKeys.put("layout/include_calendar_header_0", R.layout.include_calendar_header);
      sKeys.put("layout/include_calendar_lunar_0", R.layout.include_calendar_lunar);
      sKeys.put("layout/include_jiemeng_bottom_0", R.layout.include_jiemeng_bottom);
      sKeys.put("layout/include_jiemeng_class_title_0", R.layout.include_jiemeng_class_title);
      sKeys.put("layout/include_jiemeng_search_input_0", R.layout.include_jiemeng_search_input);
      sKeys.put("layout/include_splash_layout_loading_0", R.layout.include_splash_layout_loading);
      sKeys.put("layout/item_agreement_0", R.layout.item_agreement);
      sKeys.put("layout/item_jiemeng_all_group_0", R.layout.item_jiemeng_all_group);
      sKeys.put("layout/item_jiemeng_group_0", R.layout.item_jiemeng_group);
      sKeys.put("layout/item_jiemeng_group_keyword_0", R.layout.item_jiemeng_group_keyword);
      sKeys.put("layout/item_jiemeng_search_keyword_0", R.layout.item_jiemeng_search_keyword);
      sKeys.put("layout/item_weather_forty_weather_0", R.layout.item_weather_forty_weather);
      sKeys.put("layout/item_weather_news_0", R.layout.item_weather_news);
      sKeys.put("layout/widget_air_quality_0", R.layout.widget_air_quality);
      sKeys.put("layout/widget_life_quality_0", R.layout.widget_life_quality);
      // The last entry. Its position does not affect lookup, but its key must equal the string
      // tested in the LAYOUT_ACTIVITYLOCKSCREEN case.
      sKeys.put("layout/activity_lock_screen_0", R.layout.activity_lock_screen);
    }
  }
}
