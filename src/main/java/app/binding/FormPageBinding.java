/*
 * Holds typed references to the required views of the form_page layout. inflate builds the view
 * tree and passes its root to bind, which looks up each child by id in a fixed sequence and either
 * builds the binding or throws an exception naming the first id it could not find. Field names do
 * not match the ids they are bound to, so the lookups in bind, or the comments on the fields
 * below, show which view each field holds. getRoot returns the root, which bind requires to be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.NewRightFuncEditText;

public final class FormPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the view with id auth_privacy; btnsForgetpas2 below holds auth_submit.
   */
  @NonNull
  public final TextView btnsForgetpas1;

  @NonNull
  public final TextView btnsForgetpas2;

  /**
   * Holds the view with id card_form.
   */
  @NonNull
  public final LinearLayout forgetnix;

  @NonNull
  public final CustomBaseHeader header;

  /**
   * Holds the view with id id_number.
   */
  @NonNull
  public final NewRightFuncEditText inputedittextID;

  /**
   * Holds the child with id layout_id_number, not the root as the same-named field does in
   * EditFormBinding3.
   */
  @NonNull
  public final LinearLayout linear1;

  /**
   * linear78, linear83 and linear85 hold layout_person_name, layout_phone_number and
   * layout_verification_code, in that order.
   */
  @NonNull
  public final LinearLayout linear78;

  @NonNull
  public final LinearLayout linear83;

  @NonNull
  public final LinearLayout linear85;

  /**
   * textviewi1 holds person_name and textviewi21 holds phone_number; both are
   * NewRightFuncEditText, not TextView, despite the names.
   */
  @NonNull
  public final NewRightFuncEditText textviewi1;

  @NonNull
  public final NewRightFuncEditText textviewi21;

  /**
   * textviewkddd, textviewpwtitle1h and textviewpwtitle1i hold realNameFaceVerifyButton,
   * realNameFaceVerifySkipButton and realNameFaceVerifyTipText.
   */
  @NonNull
  public final TextView textviewkddd;

  @NonNull
  public final TextView textviewpwtitle1h;

  @NonNull
  public final TextView textviewpwtitle1i;

  /**
   * Holds realNameFormScroll; scrollFooterText below holds realNameHelpText.
   */
  @NonNull
  public final ScrollView vscrollhide3;

  @NonNull
  public final TextView scrollFooterText;

  /**
   * The second* fields hold, in order, realNameInfoCard, realNameInfoIdCardValue,
   * realNameInfoNameValue, realNameNotice, realNameResultScroll and realNameServiceFooter.
   */
  @NonNull
  public final LinearLayout secondContainer;

  @NonNull
  public final TextView secondTitleText;

  @NonNull
  public final TextView secondSubtitleText;

  @NonNull
  public final TextView secondNoteText;

  @NonNull
  public final ScrollView secondScroll;

  @NonNull
  public final TextView secondScrollFooterText;

  /**
   * thirdContainer, thirdTitleText and thirdIcon hold realNameTrustCard, realNameTrustDescription
   * and realNameTrustIcon.
   */
  @NonNull
  public final LinearLayout thirdContainer;

  @NonNull
  public final TextView thirdTitleText;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * topLabelText, middleLabelText and bottomLabelText hold realNameTrustStatus, realNameTrustTitle
   * and realNameVerifiedTag.
   */
  @NonNull
  public final TextView topLabelText;

  @NonNull
  public final TextView middleLabelText;

  @NonNull
  public final TextView bottomLabelText;

  /**
   * summaryText holds resubmitBtn and detailText holds setGuardianPasswordButton.
   */
  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView detailText;

  /**
   * footerText, footerIcon and footerIconText hold statusDescription, statusIcon and statusText;
   * footerInput holds verification_code.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final TextView footerIconText;

  @NonNull
  public final NewRightFuncEditText footerInput;

  /**
   * Stores the views as given, without checks. Many parameters share the TextView type, so
   * swapping two of them in a call still compiles and binds fields to the wrong views; keep the
   * argument order in step with bind.
   */
  public FormPageBinding(@NonNull LinearLayout rootView, @NonNull TextView btnsForgetpas1,
      @NonNull TextView btnsForgetpas2, @NonNull LinearLayout forgetnix,
      @NonNull CustomBaseHeader header, @NonNull NewRightFuncEditText inputedittextID,
      @NonNull LinearLayout linear1, @NonNull LinearLayout linear78, @NonNull LinearLayout linear83,
      @NonNull LinearLayout linear85, @NonNull NewRightFuncEditText textviewi1,
      @NonNull NewRightFuncEditText textviewi21, @NonNull TextView textviewkddd,
      @NonNull TextView textviewpwtitle1h, @NonNull TextView textviewpwtitle1i,
      @NonNull ScrollView vscrollhide3, @NonNull TextView scrollFooterText,
      @NonNull LinearLayout secondContainer, @NonNull TextView secondTitleText,
      @NonNull TextView secondSubtitleText, @NonNull TextView secondNoteText,
      @NonNull ScrollView secondScroll, @NonNull TextView secondScrollFooterText,
      @NonNull LinearLayout thirdContainer,
      @NonNull TextView thirdTitleText, @NonNull ImageView thirdIcon,
      @NonNull TextView topLabelText, @NonNull TextView middleLabelText,
      @NonNull TextView bottomLabelText, @NonNull TextView summaryText,
      @NonNull TextView detailText, @NonNull TextView footerText,
      @NonNull ImageView footerIcon, @NonNull TextView footerIconText,
      @NonNull NewRightFuncEditText footerInput) {
    this.rootView = rootView;
    this.btnsForgetpas1 = btnsForgetpas1;
    this.btnsForgetpas2 = btnsForgetpas2;
    this.forgetnix = forgetnix;
    this.header = header;
    this.inputedittextID = inputedittextID;
    this.linear1 = linear1;
    this.linear78 = linear78;
    this.linear83 = linear83;
    this.linear85 = linear85;
    this.textviewi1 = textviewi1;
    this.textviewi21 = textviewi21;
    this.textviewkddd = textviewkddd;
    this.textviewpwtitle1h = textviewpwtitle1h;
    this.textviewpwtitle1i = textviewpwtitle1i;
    this.vscrollhide3 = vscrollhide3;
    this.scrollFooterText = scrollFooterText;
    this.secondContainer = secondContainer;
    this.secondTitleText = secondTitleText;
    this.secondSubtitleText = secondSubtitleText;
    this.secondNoteText = secondNoteText;
    this.secondScroll = secondScroll;
    this.secondScrollFooterText = secondScrollFooterText;
    this.thirdContainer = thirdContainer;
    this.thirdTitleText = thirdTitleText;
    this.thirdIcon = thirdIcon;
    this.topLabelText = topLabelText;
    this.middleLabelText = middleLabelText;
    this.bottomLabelText = bottomLabelText;
    this.summaryText = summaryText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.footerIcon = footerIcon;
    this.footerIconText = footerIconText;
    this.footerInput = footerInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast from the root view, the object a caller adds to
    // a parent or shows as the screen.
    return rootView;
  }

  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params from the root's layout_ attributes;
    // use the three-argument form with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the new root rather than the parent; when a
    // parent is given, it still provides layout params.
    View root = inflater.inflate(R.layout.form_page, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException; the view is added before bind runs, so a bind failure leaves it
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure below can name the missing view.
    int id;
    missingId: {
      // Lookups run in order of id name, so when several views are absent the exception names the
      // one whose id sorts first; a layout missing both header and statusIcon reports header.
      id = R.id.auth_privacy;
      TextView btnsForgetpas1 = ViewBindings.findChildViewById(rootView, id);
      if (btnsForgetpas1 == null) {
        break missingId;
      }

      id = R.id.auth_submit;
      TextView btnsForgetpas2 = ViewBindings.findChildViewById(rootView, id);
      if (btnsForgetpas2 == null) {
        break missingId;
      }

      id = R.id.card_form;
      LinearLayout forgetnix = ViewBindings.findChildViewById(rootView, id);
      if (forgetnix == null) {
        break missingId;
      }

      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.id_number;
      // The generic lookup casts to the local's type, so a view with id id_number that is not a
      // NewRightFuncEditText throws ClassCastException instead of reaching the missing-view path.
      NewRightFuncEditText inputedittextID = ViewBindings.findChildViewById(rootView, id);
      if (inputedittextID == null) {
        break missingId;
      }

      id = R.id.layout_id_number;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.layout_person_name;
      LinearLayout linear78 = ViewBindings.findChildViewById(rootView, id);
      if (linear78 == null) {
        break missingId;
      }

      id = R.id.layout_phone_number;
      LinearLayout linear83 = ViewBindings.findChildViewById(rootView, id);
      if (linear83 == null) {
        break missingId;
      }

      id = R.id.layout_verification_code;
      LinearLayout linear85 = ViewBindings.findChildViewById(rootView, id);
      if (linear85 == null) {
        break missingId;
      }

      id = R.id.person_name;
      NewRightFuncEditText textviewi1 = ViewBindings.findChildViewById(rootView, id);
      if (textviewi1 == null) {
        break missingId;
      }

      id = R.id.phone_number;
      NewRightFuncEditText textviewi21 = ViewBindings.findChildViewById(rootView, id);
      if (textviewi21 == null) {
        break missingId;
      }

      id = R.id.realNameFaceVerifyButton;
      TextView textviewkddd = ViewBindings.findChildViewById(rootView, id);
      if (textviewkddd == null) {
        break missingId;
      }

      id = R.id.realNameFaceVerifySkipButton;
      TextView textviewpwtitle1h = ViewBindings.findChildViewById(rootView, id);
      if (textviewpwtitle1h == null) {
        break missingId;
      }

      id = R.id.realNameFaceVerifyTipText;
      TextView textviewpwtitle1i = ViewBindings.findChildViewById(rootView, id);
      if (textviewpwtitle1i == null) {
        break missingId;
      }

      id = R.id.realNameFormScroll;
      // A view found under realNameFormScroll must be a ScrollView or the assignment throws
      // ClassCastException; the same holds for realNameResultScroll below.
      ScrollView vscrollhide3 = ViewBindings.findChildViewById(rootView, id);
      if (vscrollhide3 == null) {
        break missingId;
      }

      id = R.id.realNameHelpText;
      TextView scrollFooterText = ViewBindings.findChildViewById(rootView, id);
      if (scrollFooterText == null) {
        break missingId;
      }

      id = R.id.realNameInfoCard;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.realNameInfoIdCardValue;
      TextView secondTitleText = ViewBindings.findChildViewById(rootView, id);
      if (secondTitleText == null) {
        break missingId;
      }

      id = R.id.realNameInfoNameValue;
      TextView secondSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (secondSubtitleText == null) {
        break missingId;
      }

      id = R.id.realNameNotice;
      TextView secondNoteText = ViewBindings.findChildViewById(rootView, id);
      if (secondNoteText == null) {
        break missingId;
      }

      id = R.id.realNameResultScroll;
      ScrollView secondScroll = ViewBindings.findChildViewById(rootView, id);
      if (secondScroll == null) {
        break missingId;
      }

      id = R.id.realNameServiceFooter;
      TextView secondScrollFooterText = ViewBindings.findChildViewById(rootView, id);
      if (secondScrollFooterText == null) {
        break missingId;
      }

      id = R.id.realNameTrustCard;
      LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.realNameTrustDescription;
      TextView thirdTitleText = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitleText == null) {
        break missingId;
      }

      id = R.id.realNameTrustIcon;
      // An ImageView subclass is accepted here and for statusIcon, since the cast needs only
      // assignment compatibility.
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.realNameTrustStatus;
      TextView topLabelText = ViewBindings.findChildViewById(rootView, id);
      if (topLabelText == null) {
        break missingId;
      }

      id = R.id.realNameTrustTitle;
      TextView middleLabelText = ViewBindings.findChildViewById(rootView, id);
      if (middleLabelText == null) {
        break missingId;
      }

      id = R.id.realNameVerifiedTag;
      TextView bottomLabelText = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabelText == null) {
        break missingId;
      }

      id = R.id.resubmitBtn;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.setGuardianPasswordButton;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.statusDescription;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView footerIconText = ViewBindings.findChildViewById(rootView, id);
      if (footerIconText == null) {
        break missingId;
      }

      id = R.id.verification_code;
      NewRightFuncEditText footerInput = ViewBindings.findChildViewById(rootView, id);
      if (footerInput == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast runs only after all 34
      // lookups succeed, so a root that is not a LinearLayout throws ClassCastException with no
      // view named.
      return new FormPageBinding((LinearLayout) rootView, btnsForgetpas1, btnsForgetpas2,
          forgetnix, header, inputedittextID, linear1, linear78, linear83, linear85, textviewi1,
          textviewi21, textviewkddd, textviewpwtitle1h, textviewpwtitle1i, vscrollhide3,
          scrollFooterText, secondContainer, secondTitleText, secondSubtitleText, secondNoteText,
          secondScroll, secondScrollFooterText, thirdContainer, thirdTitleText, thirdIcon,
          topLabelText, middleLabelText, bottomLabelText, summaryText, detailText, footerText,
          footerIcon, footerIconText, footerInput);
    }
    // id holds the last id tried, the one that was not found; getResourceName turns it into
    // package:type/entry form, so a missing statusText yields a message ending in id/statusText.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException carrying the resource name, so callers that catch a
    // missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
