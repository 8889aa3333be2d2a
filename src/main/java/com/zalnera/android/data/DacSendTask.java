/*
 * Runnable that carries one report request, its client type and extra client string to a worker
 * thread, where run passes them unchanged to DacSender.sendRequest.
 */
package com.zalnera.android.data;

import com.zalnera.dac.core.ClientType;
import com.zalnera.android.data.report.BaseRequest;

class DacSendTask implements Runnable {

	private final BaseRequest params;
	private final ClientType clientType;
	private final String extra;
	final DacSender sender;

	DacSendTask(DacSender sender, BaseRequest params, ClientType clientType,
			String requestClient) {
		this.sender = sender;
		this.params = params;
		this.clientType = clientType;
		this.extra = requestClient;
	}

	@Override
	public void run() {
		sender.sendRequest(params, clientType, extra);
	}

}
