/*
 * Lets the user pick a PIN or a password and type it twice. Radio taps reconfigure both fields and
 * save the chosen type; OK validates the pair, stores it, clears the change flags and hands
 * control back to SetupActivity. The saved type is read in onCreateView, so the radio state and
 * the fields match it before the user acts.
 */
package uk.co.normedex.android.autolockscreen;

import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class CredentialsFragment extends Fragment implements View.OnClickListener
{
    private EditText txtPassword1;
    private EditText txtPassword2;
    private TextView tvEnter;
    private TextView tvChanged;
    private AutoLockControl control;
    private int typeStringId;
    private String credentialType;

    /**
     * selectedType 0 means PIN and any other value means password. It sets the keyboard class, the
     * label and the type name used in error messages. Both fields are cleared so that text entered
     * under one type never carries over to the other.
     */
    private void updateSelection(int selectedType)
    {
        int inputType;

        if (selectedType == 0)
        {
            credentialType = "pin";
            typeStringId = R.string.pin;
            inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER;
        }
        else
        {
            credentialType = "password";
            typeStringId = R.string.password;
            inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
        }

        tvEnter.setText(getString(R.string.password_enter, getString(typeStringId)));

        txtPassword1.setInputType(inputType);
        txtPassword1.setText(null);
        txtPassword2.setInputType(inputType);
        txtPassword2.setText(null);

        control.getPreferences().setCredentialType(selectedType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_credentials, container, false);

        tvEnter = (TextView) view.findViewById(R.id.tvEnter);

        txtPassword1 = (EditText) view.findViewById(R.id.txtPassword1);
        txtPassword2 = (EditText) view.findViewById(R.id.txtPassword2);

        tvChanged = (TextView) view.findViewById(R.id.tvChanged);

        RadioButton rbPIN = (RadioButton) view.findViewById(R.id.rbPIN);
        RadioButton rbPassword = (RadioButton) view.findViewById(R.id.rbPassword);

        view.findViewById(R.id.btnCredentialOK).setOnClickListener(this);
        rbPIN.setOnClickListener(this);
        rbPassword.setOnClickListener(this);

        control = AutoLockControl.get(getActivity());

        int type = control.getPreferences().getCredentialType();

        // rbPassword is ticked only for 1, while updateSelection below treats any non-zero type as
        // password.
        rbPIN.setChecked(type == 0);
        rbPassword.setChecked(type == 1);

        // INVISIBLE rather than GONE keeps the notice's space reserved, so the layout does not
        // shift between the two cases.
        if (control.getPreferences().getDevicePasswordChanged())
        {
            tvChanged.setVisibility(View.VISIBLE);
        }
        else
        {
            tvChanged.setVisibility(View.INVISIBLE);
        }

        updateSelection(type);

        return view;
    }

    private void clickCredentialsOK()
    {
        String p1 = txtPassword1.getEditableText().toString();
        String p2 = txtPassword2.getEditableText().toString();

        // 0 means no error; otherwise it holds the string resource to show.
        int error = 0;

        if (p1.trim().length() == 0)
        {
            error = R.string.password_error;
        }

        // This check runs after the empty test, so a mismatch wins. A blank first entry with "12"
        // in the second reports the mismatch, while two blank entries report password_error.
        if (!p1.equals(p2))
        {
            error = R.string.password_mismatch;
        }

        if (error != 0)
        {
            // Both messages are formatted with the current type name, so they read as PIN or as
            // password.
            Toast.makeText(getActivity(), getString(error, getString(typeStringId)), Toast.LENGTH_SHORT).show();
        }
        else
        {
            control.getAnalytics().setupPassword(credentialType);
            // The pending change request and the device-password-changed flag are both cleared as
            // the new credential is saved, so neither stays set afterwards.
            SetupActivity.passwordChangeRequest = false;
            control.getPreferences().setDevicePasswordChanged(false);
            control.getPreferences().setLockPassword(p1);
            ((SetupActivity) getActivity()).setupActivate();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.rbPIN)
        {
            updateSelection(0);
        }
        else if (view.getId() == R.id.rbPassword)
        {
            updateSelection(1);
        }
        else if (view.getId() == R.id.btnCredentialOK)
        {
            clickCredentialsOK();
        }
    }
}
