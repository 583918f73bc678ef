/*
 * Shows a full-screen dialog with a localized title, a subtitle and a column of privacy buttons
 * built from the current consent state. show adds the fragment through a transaction, and the
 * lifecycle then removes the dialog title, inflates the layout, fills in the texts and calls
 * ShowButtonsForType, while onStart stretches the window. Each button opens a web page or hands
 * off to the consent component of Ivory_Java.Instance, which most steps also read for localized
 * strings.
 */
package com.torverel.ivorysdk.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class PrivacyCenterFragment extends androidx.fragment.app.DialogFragment
{
    private void AddNewPrivacyButton(ViewGroup parent, String buttonText, int iconResId, View.OnClickListener listener)
    {
        AddNewPrivacyButton(parent, buttonText, iconResId, listener, false);
    }

    /**
     * Inflates one row without attaching it, so addView applies the parent's layout params and
     * rows appear in call order. The label doubles as the icon's content description, and
     * smallerText shrinks the label to 12sp.
     */
    private void AddNewPrivacyButton(ViewGroup parent, String buttonText, int iconResId, View.OnClickListener listener, boolean smallerText)
    {
        View button = LayoutInflater.from(getContext()).inflate(R.layout.layout_privacy_button, parent, false);
        TextView buttonTextView = button.findViewById(R.Id.text);
        ImageView iconImageView = button.findViewById(R.Id.icon);
        buttonTextView.setText(buttonText);
        if (smallerText)
        {
            buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        iconImageView.setImageResource(iconResId);
        iconImageView.setContentDescription(buttonText);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    /**
     * Appends four rows: terms, privacy policy, one consent row, then privacy requests. The
     * consent row is privacy preferences only when consents are ready and the type is not CPRA,
     * and do-not-sell with smaller text otherwise. For example, ready with CPRA gives do-not-sell,
     * and not ready with any type also gives do-not-sell.
     */
    private void ShowButtonsForType(Ivory_Java.ConsentUIType consentType, LinearLayout parent)
    {
        var instance = Ivory_Java.Instance;

        AddNewPrivacyButton(
                parent,
                instance.Localizations.GetLocalizedText("privacy_center_tos"),
                R.drawable.ic_terms,
                view -> onTermsClicked());

        AddNewPrivacyButton(
                parent,
                instance.Localizations.GetLocalizedText("privacy_center_pp"),
                R.drawable.ic_privacy_policy,
                view -> onPrivacyClicked());

        if (instance.Consents.IsReady() && consentType != Ivory_Java.ConsentUIType.CPRA)
        {
            AddNewPrivacyButton(
                    parent,
                    instance.Localizations.GetLocalizedText("privacy_center_privacy_preferences"),
                    R.drawable.ic_privacy_prefs,
                    view -> onPrivacyPreferencesClicked());
        }
        else
        {
            AddNewPrivacyButton(
                    parent,
                    instance.Localizations.GetLocalizedText("privacy_center_do_not_sell"),
                    R.drawable.ic_do_not_sell,
                    view -> onDoNotSellClicked(),
                    true);
        }

        AddNewPrivacyButton(
                parent,
                instance.Localizations.GetLocalizedText("privacy_center_privacy_requests"),
                R.drawable.ic_requests,
                view -> onPrivacyRequestsClicked());
    }

    /**
     * The do-not-sell row can appear before consents are ready, so readiness is checked again when
     * the row is tapped.
     */
    private void onDoNotSellClicked()
    {
        var instance = Ivory_Java.Instance;

        if (instance.Consents.IsReady())
        {
            instance.Consents.ShowDetailedConsentUI();
        }
        else
        {
            // When consents are not ready, an error toast shows and initialization starts again.
            // This call does not open the UI afterwards, so the user has to tap again.
            Toast.makeText(getContext(), instance.Localizations.GetLocalizedText("privacy_center_error"), Toast.LENGTH_LONG).show();
            instance.Consents.Initialize();
        }
    }

    private void onPrivacyClicked()
    {
        Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView();
    }

    private void onPrivacyPreferencesClicked()
    {
        Ivory_Java.Instance.Consents.ShowDetailedConsentUI();
    }

    private void onPrivacyRequestsClicked()
    {
        Ivory_Java.ConsentHelper.ShowDSARWebView();
    }

    private void onTermsClicked()
    {
        var instance = Ivory_Java.Instance;
        var platform = PlatformHelper.Instance;
        platform.OpenWebView(instance.Localizations.GetLocalizedText("tos_url"));
    }

    public static boolean show(@NonNull FragmentActivity activity)
    {
        PrivacyCenterFragment dialog = new PrivacyCenterFragment();
        var transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "IvoryPrivacyCenterFragment");
        // commit schedules the transaction rather than running it, so the dialog is not on screen
        // yet when show returns.
        int index = transaction.commit();
        return index >= 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null)
        {
            // requestFeature must run before the dialog gets its content, which DialogFragment
            // sets after this method returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The size is set here because the dialog window exists by onStart, and the white
            // background replaces the default dialog frame.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.privacycenterfragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        TextView textViewTitle = view.findViewById(R.Id.textTitle);
        ImageButton buttonClose = view.findViewById(R.Id.buttonClose);
        TextView textViewSubtitle = view.findViewById(R.Id.textSubtitle);
        LinearLayout layoutButtons = view.findViewById(R.Id.layoutButtons);
        var instance = Ivory_Java.Instance;
        String title = instance.Localizations.GetLocalizedText("privacy_center_title");
        String subtitle = instance.Localizations.GetLocalizedText("privacy_center_subtitle");
        textViewTitle.setText(title);
        textViewSubtitle.setText(subtitle);
        // dismissAllowingStateLoss lets a close tap made after the activity has saved its state go
        // through without throwing.
        buttonClose.setOnClickListener(v -> dismissAllowingStateLoss());

        // The consent row depends on the UI type read when the view is created, so a recreated
        // view evaluates it again.
        ShowButtonsForType(instance.Consents.GetConsentUIType(), layoutButtons);
    }
}
