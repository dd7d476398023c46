/*
 * Runs LoginAsync directly with "email|password" joined by a bar. A good pair returns client 1 and
 * code 0; a wrong password returns null, code 1 and error type 0.
 */
package com.valretec.mx.decompras.Async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.valretec.mx.decompras.AppTestBase;
import com.valretec.mx.decompras.model.Cliente;

public class LoginAsyncTest extends AppTestBase {

	@Test
	public void theCredentialsAreSplitAtTheBar() throws Exception {
		LoginAsync good = new LoginAsync();
		// get blocks the test thread for up to 20 seconds while the task talks to the server.
		Cliente cliente = good.execute("ana@correo.example|secreto1").get(20, TimeUnit.SECONDS);
		assertEquals("1", cliente.getIdCliente());
		assertEquals(0, good.getCodigoWS());

		LoginAsync wrong = new LoginAsync();
		assertNull(wrong.execute("ana@correo.example|otra").get(20, TimeUnit.SECONDS));
		assertEquals(1, wrong.getCodigoWS());
		assertEquals(0, wrong.getTypeError());
	}
}
