/*
 * Holds at most one HlsHttpServer in a static field shared by the whole process. Whichever start
 * method runs while the field is null builds the server with its own fixed constructor argument
 * and starts it; any later start call does nothing until stopHttpServer stops the server and
 * clears the field, so switching between the online and offline variants needs a stop first.
 * isAlive reports false when no server is held.
 */
package tv.milerio.mobile.service;

import java.io.IOException;

import tv.milerio.mobile.player.hls.HlsHttpServer;

public class AltHttpServerManager  {
	
	private static HlsHttpServer httpServer;
	
	private AltHttpServerManager(){
		
	}
	
	public static void startHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(8081);
            try {
                httpServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }	        
	}
	
	public static void startOfflineHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(7071);
            try {
                httpServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }          
    }
	
	public static void startOfflineOutSDHttpServer() {
        if (httpServer == null) {
            httpServer = new HlsHttpServer(7171);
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
