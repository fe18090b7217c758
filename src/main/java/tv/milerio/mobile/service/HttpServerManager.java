/*
 * Holds at most one HlsHttpServer in its own static field, separate from AltHttpServerManager's,
 * so one server from each manager can exist at once. The first start method called while the field
 * is null builds and starts the server with that method's fixed constructor argument; later start
 * calls are ignored until stopHttpServer stops it and clears the field. isAlive is false when none
 * is held.
 */
package tv.milerio.mobile.service;

import java.io.IOException;

import tv.milerio.mobile.player.hls.HlsHttpServer;

public class HttpServerManager {
	
	private static HlsHttpServer httpServer;
	
	private HttpServerManager(){
		
	}
	
	public static void startHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(8080);
            try {
                httpServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }	        
	}
	
	public static void startOfflineHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(7070);
            try {
                httpServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }          
    }
	
	public static void startOfflineOutSDHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(7170);
            try {
                httpServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }          
    }
	  
	public static void stopHttpServer() {
        if (null != httpServer) {
            httpServer.stop();
            httpServer = null;
        }
    }
    
    public static boolean isAlive () {
        return httpServer != null ? httpServer.isAlive() : false;
    }
}
