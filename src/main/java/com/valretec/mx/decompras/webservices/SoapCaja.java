/*
 * Places an order from the shared cart state. The client id, chosen address id, cart JSON and
 * coupon id are read from static fields of ApplicationData rather than from the arguments, so
 * those fields must be filled before the call. Only the payment type and, for card payments, the
 * Card come from the caller. The parameters go into a SoapHelper body for the caja method and are
 * sent through HttpTimeoutHelper, and ParserPurchase turns the text reply into a list of strings.
 */
package com.valretec.mx.decompras.webservices;

import com.valretec.mx.decompras.applicationdata.ApplicationData;
import com.valretec.mx.decompras.model.Card;
import com.valretec.mx.decompras.parsers.ParserPurchase;
import com.valretec.mx.decompras.utils.Encoding;
import com.valretec.mx.decompras.utils.SoapHelper;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapFault;

public class SoapCaja {

	private final String METHOD_NAME = "caja";
	// SOAP Action URI again Namespace + Web method name
	private final String SOAP_ACTION = "http://api.deals.example/v2/soap/#"
			+ METHOD_NAME;
	
	/**
	 * Coloca el pedido del carrito actual (ApplicationData) a la direccion elegida.
	 * tipoPago: 0 deposito, 1 tarjeta, 2 PayPal. Con tarjeta cada dato va cifrado con
	 * ApplicationData.KEY_CARD. Regresa lo que da ParserPurchase: [normalizado, total_venta, num],
	 * o solo el mensaje de rechazo.
	 */
	public ArrayList<String> performOperation(Card card, int tipoPago) throws SoapFault, Exception, UnknownHostException {
		
		SoapHelper soap = new SoapHelper();
		soap.setBodyMethodName(METHOD_NAME);
		
		// Room for ten parameters: the five always sent plus the five card fields that are added
		// only when tipoPago is 1.
		ArrayList<NameValuePair>  nameValuePair = new ArrayList<NameValuePair>(10);
		nameValuePair.add( new BasicNameValuePair("id_cliente",ApplicationData.clientData.getIdCliente()) );
		nameValuePair.add( new BasicNameValuePair("id_direccion",ApplicationData.addressToSend.getStrAddressID()) );
		nameValuePair.add( new BasicNameValuePair("carrito",ApplicationData.carritoJson.toString()) );
		nameValuePair.add( new BasicNameValuePair("cupon",ApplicationData.cupon_id) );
		nameValuePair.add( new BasicNameValuePair("tipo_pago","" + tipoPago) );
		
		// For deposit (0) or PayPal (2) no card data is sent and card is never read, so it may be
		// null for those types. For a card payment, each card field is encrypted and encoded
		// separately with the same key.
		if (tipoPago == 1) {
			nameValuePair.add( new BasicNameValuePair("nombre_tarjeta",Encoding.getAESandB64(ApplicationData.KEY_CARD, card.getNameOfCard())) );
			nameValuePair.add( new BasicNameValuePair("numero",Encoding.getAESandB64(ApplicationData.KEY_CARD, card.getNumber())) );
			nameValuePair.add( new BasicNameValuePair("mes",Encoding.getAESandB64(ApplicationData.KEY_CARD, card.getMonth())) );
			nameValuePair.add( new BasicNameValuePair("anio",Encoding.getAESandB64(ApplicationData.KEY_CARD, card.getYear())) );
			nameValuePair.add( new BasicNameValuePair("cvv",Encoding.getAESandB64(ApplicationData.KEY_CARD, card.getSecurityCode())) );
		}
		
		soap.setMethodParameters(nameValuePair);
		HttpTimeoutHelper httpHelper = new HttpTimeoutHelper(soap, SOAP_ACTION);
		String strResponse = httpHelper.getStringResponse();
		
		ArrayList<String> pedidoData = new ParserPurchase().parse(strResponse);
		
		return pedidoData;
	}
}
