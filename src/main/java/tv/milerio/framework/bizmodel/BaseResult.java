/*
 * Holds one parsed server reply: the server status code, a message and the HTTP status, along with
 * named integer constants for status codes. The fields are set only in the constructor. Equality
 * and hashing use only statusCode and message, so two results that differ only in HTTP status are
 * equal and hash alike.
 */
package tv.milerio.framework.bizmodel;

public class BaseResult {
	
	public static final int		STATUS_1							= 1;	
	/**
	 * Sentinel that parseHttpResult keeps when no status_code was read; it is negative and matches
	 * none of the positive constants below.
	 */
	public static final int		STATUS_NONE							= -90000; // none status code from server
	/**
	 * parseHttpResult compares status_code against this to decide whether the message is data or
	 * an error.
	 */
	public static final int		STATUS_SUCCESS							= 0; // success code from server
	
	/**
	 * Shares the value 20000 with ERROR_20000, so a switch cannot list both as separate cases.
	 */
	public static final int STATUS_20000 = 20000;
	public static final int STATUS_40005 = 40005;
	public static final int STATUS_NO_MORE_DATA = 20018;

	public static final int ERROR_30000 							= 30000;
	public static final int ERROR_30001 							= 30001;
	public static final int ERROR_30100 							= 30100;
	public static final int ERROR_30101 							= 30101;
	public static final int ERROR_30102 							= 30102;
	public static final int ERROR_30200 							= 30200;
	public static final int ERROR_30201 							= 30201;

	public static final int ERROR_40000 							= 40000;

	public static final int ERROR_40100 							= 40100;
	public static final int ERROR_40200 							= 40200;
	public static final int ERROR_40300 							= 40300;
	public static final int ERROR_40301 							= 40301;
	public static final int ERROR_40400 							= 40400;
	public static final int ERROR_40500 							= 40500;
	public static final int ERROR_40999 							= 40999;

	public static final int ERROR_50000 							= 50000;
	public static final int ERROR_50001 							= 50001;
	public static final int ERROR_50200 							= 50200;
	public static final int ERROR_50100 							= 50100;
	public static final int ERROR_50999 							= 50999;

	public static final int ERROR_10000 							= 10000;
	public static final int ERROR_10001 							= 10001;
	public static final int ERROR_10100 							= 10100;
	public static final int ERROR_10101 							= 10101;
	public static final int ERROR_10200 							= 10200;
	public static final int ERROR_10201 							= 10201;
	public static final int ERROR_10210 							= 10210;
	public static final int ERROR_11000 							= 11000;
	public static final int ERROR_20000 							= 20000;
	public static final int ERROR_20100 							= 20100;
	public static final int ERROR_20110 							= 20110;
	public static final int ERROR_20111 							= 20111;
	public static final int ERROR_20112 							= 20112;
	public static final int ERROR_20200 							= 20200;
	public static final int ERROR_20300 							= 20300;
	public static final int ERROR_20400 							= 20400;
	public static final int ERROR_20401 							= 20401;
	public static final int ERROR_20402 							= 20402;
	public static final int ERROR_20500 							= 20500;
	public static final int ERROR_20510 							= 20510;
	public static final int ERROR_20520 							= 20520;
	public static final int ERROR_20528							= 20528;
	public static final int ERROR_20600 							= 20600;
	public static final int ERROR_20601 							= 20601;
	public static final int ERROR_20602 							= 20602;
	public static final int ERROR_20710 							= 20710;
	
	private int statusCode;
	private String message;
	/**
	 * Exposed by a getter but left out of equals, hashCode and toString.
	 */
	private int httpStatusCode;
	
	public BaseResult(int statusCode,String message, int httpStatusCode){
		this.statusCode = statusCode;
		this.message = message;
		this.httpStatusCode = httpStatusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}

	public  int getHttpStatusCode(){
		return httpStatusCode;
	}
	
	@Override
	public String toString() {
		return "Event [statusCode=" + statusCode + ", message=" + message + "]";
	}

	@Override
	public int hashCode() {
		// Usual 31-multiplier combination with a null message counting as 0: a null message and
		// statusCode 5 give 31*(31*1+0)+5 = 966.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + statusCode;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain BaseResult.
		if (getClass() != obj.getClass())
			return false;
		BaseResult other = (BaseResult) obj;
		// Two null messages match, and a null never matches a non-null message.
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (statusCode != other.statusCode)
			return false;
		return true;
	}
	
	
	
}
