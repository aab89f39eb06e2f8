/*
 * Connects PetFilingActivity's view fields to the views of its inflated layout, and later
 * disconnects them. bind walks a fixed list of resource ids. For each one it asks the ButterKnife
 * Finder for the view in source, casts it to the field's declared type and stores it on the
 * target. unbind sets the same 23 fields back to null. bind must run after the activity's layout
 * is set, because every lookup is required and the Finder reports a missing id as an error
 * carrying the quoted field description.
 */
package com.talnolin.activities.mypet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chongguanjia.R;

/**
 * Typed to PetFilingActivity or a subclass, so each assignment can reach the target's
 * package-private view fields directly from this same package.
 */
public class PetFilingActivity$$ViewBinder<T extends com.talnolin.activities.mypet.PetFilingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * For an activity, source is the object given to ButterKnife.bind, and the Finder resolves
     * each id against it. Fields are filled in the listed order. If any required lookup fails, the
     * method stops there, leaving earlier fields set and later ones untouched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; each value only matters until the
        // castView call that follows it.
        View view;
        // The quoted string is only the description shown in the error for a missing or mistyped
        // view. Renaming a field means updating it here as well so such errors stay accurate.
        view = finder.findRequiredView(source, R.id.profilephoto_ico, "field 'profilephotoBtn'");
        target.profilephotoBtn = finder.castView(view, R.id.profilephoto_ico, "field 'profilephotoBtn'");
        view = finder.findRequiredView(source, R.id.varieties_text, "field 'varieties_text'");
        target.varieties_text = finder.castView(view, R.id.varieties_text, "field 'varieties_text'");
        view = finder.findRequiredView(source, R.id.vaccinate_time_text, "field 'vaccinate_time_text'");
        target.vaccinate_time_text = finder.castView(view, R.id.vaccinate_time_text, "field 'vaccinate_time_text'");
        view = finder.findRequiredView(source, R.id.birthday_text, "field 'birthday_text'");
        target.birthday_text = finder.castView(view, R.id.birthday_text, "field 'birthday_text'");
        view = finder.findRequiredView(source, R.id.weight_text, "field 'weight_text'");
        target.weight_text = finder.castView(view, R.id.weight_text, "field 'weight_text'");
        view = finder.findRequiredView(source, R.id.confirm_text, "field 'confirm_text'");
        target.confirm_text = finder.castView(view, R.id.confirm_text, "field 'confirm_text'");
        // The field name differs from the id here (mDelBtn for del_pet_iv); the description always
        // quotes the field, not the id.
        view = finder.findRequiredView(source, R.id.del_pet_iv, "field 'mDelBtn'");
        target.mDelBtn = finder.castView(view, R.id.del_pet_iv, "field 'mDelBtn'");
        view = finder.findRequiredView(source, R.id.pet_nickname_edit, "field 'pet_nickname_edit'");
        target.pet_nickname_edit = finder.castView(view, R.id.pet_nickname_edit, "field 'pet_nickname_edit'");
        view = finder.findRequiredView(source, R.id.dog_radio_btn, "field 'dog_radio_btn'");
        target.dog_radio_btn = finder.castView(view, R.id.dog_radio_btn, "field 'dog_radio_btn'");
        view = finder.findRequiredView(source, R.id.cat_radio_btn, "field 'cat_radio_btn'");
        target.cat_radio_btn = finder.castView(view, R.id.cat_radio_btn, "field 'cat_radio_btn'");
        view = finder.findRequiredView(source, R.id.brother_radio_btn, "field 'brother_radio_btn'");
        target.brother_radio_btn = finder.castView(view, R.id.brother_radio_btn, "field 'brother_radio_btn'");
        view = finder.findRequiredView(source, R.id.sister_radio_btn, "field 'sister_radio_btn'");
        target.sister_radio_btn = finder.castView(view, R.id.sister_radio_btn, "field 'sister_radio_btn'");
        view = finder.findRequiredView(source, R.id.vaccine_yes_radio_btn, "field 'vaccine_yes_radio_btn'");
        target.vaccine_yes_radio_btn = finder.castView(view, R.id.vaccine_yes_radio_btn, "field 'vaccine_yes_radio_btn'");
        view = finder.findRequiredView(source, R.id.vaccine_no_radio_btn, "field 'vaccine_no_radio_btn'");
        target.vaccine_no_radio_btn = finder.castView(view, R.id.vaccine_no_radio_btn, "field 'vaccine_no_radio_btn'");
        view = finder.findRequiredView(source, R.id.sterilization_yes_radio_btn, "field 'sterilization_yes_radio_btn'");
        target.sterilization_yes_radio_btn = finder.castView(view, R.id.sterilization_yes_radio_btn, "field 'sterilization_yes_radio_btn'");
        view = finder.findRequiredView(source, R.id.sterilization_no_radio_btn, "field 'sterilization_no_radio_btn'");
        target.sterilization_no_radio_btn = finder.castView(view, R.id.sterilization_no_radio_btn, "field 'sterilization_no_radio_btn'");
        view = finder.findRequiredView(source, R.id.insect_yes_radio_btn, "field 'insect_yes_radio_btn'");
        target.insect_yes_radio_btn = finder.castView(view, R.id.insect_yes_radio_btn, "field 'insect_yes_radio_btn'");
        view = finder.findRequiredView(source, R.id.insect_no_radio_btn, "field 'insect_no_radio_btn'");
        target.insect_no_radio_btn = finder.castView(view, R.id.insect_no_radio_btn, "field 'insect_no_radio_btn'");
        view = finder.findRequiredView(source, R.id.medical_history_yes_radio_btn, "field 'medical_history_yes_radio_btn'");
        target.medical_history_yes_radio_btn = finder.castView(view, R.id.medical_history_yes_radio_btn, "field 'medical_history_yes_radio_btn'");
        view = finder.findRequiredView(source, R.id.medical_history_no_radio_btn, "field 'medical_history_no_radio_btn'");
        target.medical_history_no_radio_btn = finder.castView(view, R.id.medical_history_no_radio_btn, "field 'medical_history_no_radio_btn'");
        // mHealthView receives the health_text view, which later holds the chosen illness text
        // that the activity reads back when submitting.
        view = finder.findRequiredView(source, R.id.health_text, "field 'mHealthView'");
        target.mHealthView = finder.castView(view, R.id.health_text, "field 'mHealthView'");
        view = finder.findRequiredView(source, R.id.pet_food_brand_tv, "field 'pet_food_brand_tv'");
        target.pet_food_brand_tv = finder.castView(view, R.id.pet_food_brand_tv, "field 'pet_food_brand_tv'");
        // weight_edit is bound to an EditText, while weight_text above is a separate TextView;
        // castView casts to whichever type the target field declares.
        view = finder.findRequiredView(source, R.id.weight_edit, "field 'mWeightEditText'");
        target.mWeightEditText = finder.castView(view, R.id.weight_edit, "field 'mWeightEditText'");
    }

    /**
     * Drops every reference bind stored so the views can be released with their layout. After
     * this, the target's view fields are null and must not be touched until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.profilephotoBtn = null;
        target.varieties_text = null;
        target.vaccinate_time_text = null;
        target.birthday_text = null;
        target.weight_text = null;
        target.confirm_text = null;
        target.mDelBtn = null;
        target.pet_nickname_edit = null;
        target.dog_radio_btn = null;
        target.cat_radio_btn = null;
        target.brother_radio_btn = null;
        target.sister_radio_btn = null;
        target.vaccine_yes_radio_btn = null;
        target.vaccine_no_radio_btn = null;
        target.sterilization_yes_radio_btn = null;
        target.sterilization_no_radio_btn = null;
        target.insect_yes_radio_btn = null;
        target.insect_no_radio_btn = null;
        target.medical_history_yes_radio_btn = null;
        target.medical_history_no_radio_btn = null;
        target.mHealthView = null;
        target.pet_food_brand_tv = null;
        target.mWeightEditText = null;
    }
}
