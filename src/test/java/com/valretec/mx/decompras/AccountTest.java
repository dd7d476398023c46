/*
 * Tests MyAccount's flows end to end against the local test server: login, session-only login,
 * registration, password recovery, personal data, password change and addresses. Each test builds
 * the activity, fills EditTexts by id and clicks. It then waits on the main looper with the base
 * class helpers until a view shows, a dialog closes or a toast appears. The server's accounts
 * (ana, luis) and their data are what the assertions rely on. ApplicationData.clientData is shared
 * static state that login sets and logout clears.
 */
package com.valretec.mx.decompras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Municipios;
import com.valretec.mx.decompras.model.States;

/** The account screens of MyAccount (single pane), run against the stand-in server. */
public class AccountTest extends AppTestBase {

	/**
	 * The activity under test; openAccount replaces it, so helpers always act on the latest
	 * instance.
	 */
	private MyAccount account;

	private void openAccount() {
		account = Robolectric.buildActivity(MyAccount.class).setup().get();
		idle();
	}

	private void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	/**
	 * Idles after the click so work the click posts runs before the caller asserts.
	 */
	private void click(int id) {
		account.findViewById(id).performClick();
		idle();
	}

	/**
	 * The same email, password and button ids serve both the login and the register forms.
	 */
	private void login(String email, String password) {
		View root = account.findViewById(R.id.container);
		type(root, R.id.txtUserDataEmail, email);
		type(root, R.id.txtUserDataPassword, password);
		click(R.id.btnRegister);
	}

	private void logInAsAna() {
		openAccount();
		login("ana@correo.example", "secreto1");
		waitShown(account, R.id.TV_MyEmail);
	}

	/**
	 * Returns null when no fragment has that tag, so callers must open the dialog first.
	 */
	private DialogFragment dialog(String tag) {
		return (DialogFragment) account.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Looks only at views that are shown, and a lookup that throws counts as not yet.
	 */
	private void waitText(final int id, final String value) {
		waitUntil(value, new Callable<Boolean>() {
			public Boolean call() {
				return shownTexts(account.findViewById(id)).contains(value);
			}
		});
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPasswordAndOpensTheAccount() {
		openAccount();
		click(R.id.btnRegister);
		// An empty submit sets the required-field error and keeps the login form on screen.
		assertEquals("Campo obligatorio", ((EditText) account.findViewById(R.id.txtUserDataEmail)).getError().toString());
		assertTrue(account.findViewById(R.id.sLLContent).isShown());

		login("ana@correo.example", "otra");
		waitShown(account, R.id.tViewFailureLogin);
		// A failed login leaves no client in the shared application data.
		assertNull(ApplicationData.clientData);

		login("ana@correo.example", "secreto1");
		waitShown(account, R.id.TV_MyEmail);
		assertEquals("ana@correo.example", text(account, R.id.TV_MyEmail));
		assertEquals("Ana Pérez López", text(account, R.id.TV_MyUser));
	}

	@Test
	public void loginForASessionOnlyReturnsToTheScreenThatAskedForIt() {
		// With the SESION action, a good login finishes the activity instead of showing the
		// account page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccount.class).setAction(MyAccount.SESION);
		account = Robolectric.buildActivity(MyAccount.class, intent).setup().get();
		login("luis@correo.example", "clave123");
		waitUntil("the activity to finish", new Callable<Boolean>() {
			public Boolean call() {
				return account.isFinishing();
			}
		});
		// Client id 2 confirms that luis was logged in.
		assertEquals("2", ApplicationData.clientData.getIdCliente());
	}

	private void fillRegister(View root, String email, String confirmation) {
		type(root, R.id.txtUserDataName, "Marta");
		type(root, R.id.txtUserDataApellidos, "Ríos");
		type(root, R.id.txtUserDataEmail, email);
		type(root, R.id.txtUserDataEmail2, confirmation);
		type(root, R.id.txtUserDataPassword, "marta123");
		type(root, R.id.txtUserDataPassword2, "marta123");
		click(R.id.btnRegister);
	}

	@Test
	public void registerCreatesAnAccountThatLogsIn() {
		openAccount();
		click(R.id.tViewRegisterInSite);
		waitShown(account, R.id.txtUserDataName);
		final ViewFlipper flipper = (ViewFlipper) account.findViewById(R.id.viewFlipperClickToCall);

		// A confirmation that differs is refused on the spot, with an error on the second email
		// field and the failure text shown.
		fillRegister(flipper, "marta@correo.example", "marta@correo.example.mx");
		assertTrue(account.findViewById(R.id.tViewFailureRegister).isShown());
		assertEquals(account.getString(R.string.error_email_nomatch),
				((EditText) account.findViewById(R.id.txtUserDataEmail2)).getError().toString());

		fillRegister(flipper, "ana@correo.example", "ana@correo.example");
		waitUntil("the taken e-mail message", new Callable<Boolean>() {
			public Boolean call() {
				return "El correo ya está registrado".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A taken e-mail keeps the flipper on the first page, the form.
		assertEquals(0, flipper.getDisplayedChild());

		fillRegister(flipper, "marta@correo.example", "marta@correo.example");
		waitUntil("the success page", new Callable<Boolean>() {
			public Boolean call() {
				// Page 2 of the flipper is the success page.
				return flipper.getDisplayedChild() == 2;
			}
		});
		click(R.id.btnStarSession);
		// The password-change link marks that the login form is back.
		waitShown(account, R.id.tViewChangePassword);
		login("marta@correo.example", "marta123");
		waitShown(account, R.id.TV_MyEmail);
		assertEquals("marta@correo.example", text(account, R.id.TV_MyEmail));
	}

	@Test
	public void recoverPasswordRefusesAnUnknownEmailAndSendsAKnownOne() {
		openAccount();
		click(R.id.tViewChangePassword);
		final DialogFragment recover = dialog("DialogFragmentRecover");
		final View root = recover.getView();
		type(root, R.id.editTextRecoverEmail, "nadie@correo.example");
		root.findViewById(R.id.btnRecoverPass).performClick();
		waitUntil("the unknown e-mail message", new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.tViewRecoverMessage).isShown();
			}
		});
		// trim removes the newline that shownTexts adds after each text.
		assertEquals("El correo no está registrado.", shownTexts(root.findViewById(R.id.tViewRecoverMessage)).trim());

		type(root, R.id.editTextRecoverEmail, "ana@correo.example");
		root.findViewById(R.id.btnRecoverPass).performClick();
		waitUntil("the dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return !recover.isAdded();
			}
		});
		// Closing the dialog and the success toast together show that a known e-mail was accepted.
		assertEquals("Te enviamos tu contraseña a tu correo electrónico.", ShadowToast.getTextOfLatestToast());
	}

	private void waitPlace(final int spinnerId, final String name) {
		waitUntil(name, new Callable<Boolean>() {
			public Boolean call() {
				// Exceptions from place are swallowed by waitUntil, so this keeps polling while
				// the spinner has no selection yet.
				return name.equals(place(spinnerId));
			}
		});
	}

	/**
	 * Lets the screen finish the loads it chains (a state selection loads the municipalities, and
	 * the screen may load them twice): waits a few times for the serial AsyncTask executor.
	 */
	private static void settle() {
		for (int i = 0; i < 4; i++) {
			idle();
			waitForTasks();
		}
	}

	private String place(int spinnerId) {
		Object item = ((Spinner) account.findViewById(spinnerId)).getSelectedItem();
		// The spinner must hold States or Municipios items; a null selection falls into the second
		// branch and throws.
		return item instanceof States ? ((States) item).getNameState() : ((Municipios) item).getNameMunicipio();
	}

	@Test
	public void personalDataLoadsThePlacesAndSavesTheChange() {
		logInAsAna();
		click(R.id.TV_ModifyPersonalData);
		// Zapopan shows once the municipalities of ana's saved state have loaded and been
		// selected.
		waitPlace(R.id.spinnerMunicipios, "Zapopan");
		settle();
		View form = account.findViewById(R.id.LineLaContent);
		// The view with id btnShoppingCartApply holds the first name on this form.
		assertEquals("Ana", text(account, R.id.btnShoppingCartApply));
		assertEquals("Jalisco", place(R.id.spinnerEstados));
		DatePicker birth = (DatePicker) account.findViewById(R.id.DPFechaNacimiento);
		// DatePicker months are zero-based, so the +1 turns February's 1 into 2.
		assertEquals("1990-2-15", birth.getYear() + "-" + (birth.getMonth() + 1) + "-" + birth.getDayOfMonth());

		type(form, R.id.btnShoppingCartApply, "Anabel");
		((Spinner) account.findViewById(R.id.spinnerEstados)).setSelection(5);
		settle();
		Spinner municipios = (Spinner) account.findViewById(R.id.spinnerMunicipios);
		assertEquals("Mérida", ((Municipios) municipios.getAdapter().getItem(1)).getNameMunicipio());
		municipios.setSelection(1);
		// A three-digit postal code is refused with the error_register_CP message, and no save
		// happens.
		type(form, R.id.editTextCP, "971");
		click(R.id.buttonRegistrar);
		waitShown(account, R.id.tViewFailureRegister);
		assertEquals(account.getString(R.string.error_register_CP),
				((EditText) account.findViewById(R.id.editTextCP)).getError().toString());
		type(form, R.id.editTextCP, "97000");
		click(R.id.buttonRegistrar);
		waitShown(account, R.id.TV_MyEmail);

		// Opening the screen again reads the customer back from the server.
		click(R.id.TV_ModifyPersonalData);
		waitPlace(R.id.spinnerMunicipios, "Mérida");
		assertEquals("Anabel", text(account, R.id.btnShoppingCartApply));
		assertEquals("Yucatán", place(R.id.spinnerEstados));
		birth = (DatePicker) account.findViewById(R.id.DPFechaNacimiento);
		// 1 is February again, so saving kept the birth date.
		assertEquals(1, birth.getMonth());
	}

	@Test
	public void changePasswordThenLogOutAndLogInWithTheNewOne() {
		logInAsAna();
		click(R.id.TV_ModifyMyPassword);
		// waitShown returns the found view, used as the form root.
		View form = waitShown(account, R.id.LineLaContent);
		type(form, R.id.ETextConcurrentPass, "otra");
		type(form, R.id.ETextNewPass, "nueva123");
		type(form, R.id.ETextConfirmNewPass, "nueva123");
		click(R.id.btnChangePass);
		waitShown(account, R.id.tViewFailureChangePass);

		type(form, R.id.ETextConcurrentPass, "secreto1");
		click(R.id.btnChangePass);
		waitShown(account, R.id.TV_MyEmail);
		click(R.id.btnLoginOut);
		// Logging out clears the shared client and finishes the activity, so a new one is opened
		// below.
		assertNull(ApplicationData.clientData);
		assertTrue(account.isFinishing());

		openAccount();
		login("ana@correo.example", "secreto1");
		// The old password now fails, which proves the change reached the server.
		waitShown(account, R.id.tViewFailureLogin);
		login("ana@correo.example", "nueva123");
		waitShown(account, R.id.TV_MyEmail);
	}

	@Test
	public void addressesAreCreatedListedAndModified() {
		logInAsAna();
		click(R.id.TV_NewAddress);
		View form = waitShown(account, R.id.lLAddressContent);
		type(form, R.id.editTextAddressNombre, "Ana Pérez");
		type(form, R.id.editTextAddressCalle, "Calle Luna 5");
		type(form, R.id.editTextAddressColonia, "Centro");
		type(form, R.id.editTextAddressCP, "44100");
		type(form, R.id.editTextAddressCiudad, "Guadalajara");
		type(form, R.id.editTextAddressEstado, "Jalisco");
		type(form, R.id.editTextAddressLada, "33");
		type(form, R.id.editTextAddressTelefono, "11112222");
		click(R.id.btnSaveAddress);
		waitShown(account, R.id.TV_MyEmail);

		click(R.id.TV_ModifyMyAdress);
		waitText(R.id.gridViewAddresses, "Calle Luna 5");
		GridView grid = (GridView) account.findViewById(R.id.gridViewAddresses);
		assertTrue(shownTexts(grid).contains("Av. Patria 1200"));
		// The first grid child holds ana's existing address, Av. Patria 1200, which the edit
		// dialog shows next.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		final DialogFragment edit = dialog("UPDATE_DIRECCION_fragment");
		View editForm = edit.getView();
		assertEquals("Av. Patria 1200", ((EditText) editForm.findViewById(R.id.editTextAddressCalle)).getText().toString());
		type(editForm, R.id.editTextAddressCalle, "Av. Patria 1300");
		editForm.findViewById(R.id.btnSaveAddress).performClick();
		waitUntil("the dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return !edit.isAdded();
			}
		});
		waitText(R.id.gridViewAddresses, "Av. Patria 1300");

		// Back, and the list loaded again from the server has the change.
		account.onBackPressed();
		waitShown(account, R.id.TV_MyEmail);
		click(R.id.TV_ModifyMyAdress);
		waitText(R.id.gridViewAddresses, "Av. Patria 1300");
		// The old street must be gone after the reload, not just the new one added.
		assertFalse(shownTexts(account.findViewById(R.id.gridViewAddresses)).contains("Av. Patria 1200"));
	}
}
