/*
 * Immutable gateway record. paymentMethods keeps the list the caller passed, not a copy, so later
 * changes to that list show here.
 */
package prilatia.net.optixapp.payments.model;

import java.util.ArrayList;

public class PayoutGateway {

	public final int gatewayId;
	public final int paymentEngineVersion;
	public final int processorId;
	public final ArrayList<String> paymentMethods;

	public PayoutGateway(int gatewayId, int paymentEngineVersion, int processorId, ArrayList<String> paymentMethods) {
		this.gatewayId = gatewayId;
		this.paymentEngineVersion = paymentEngineVersion;
		this.processorId = processorId;
		this.paymentMethods = paymentMethods;
	}
}
