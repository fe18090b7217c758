/*
 * Runs the accept loop of a NanoHTTPD server: each accepted socket is registered with the server,
 * given a 5000 ms read timeout and handed, with its input stream, to a ConnectionHandler on the
 * server's asyncRunner.
 */
package tv.milerio.mobile.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class ConnectionAcceptor implements Runnable {
    final NanoHTTPD server;

    ConnectionAcceptor(NanoHTTPD server) {
        this.server = server;
    }

    @Override
    public void run() {
        // Accept errors are swallowed; the loop ends only once the server socket is closed.
        do {
            try {
                final Socket finalAccept = server.myServerSocket.accept();
                server.registerConnection(finalAccept);
                finalAccept.setSoTimeout(5000);
                final InputStream inputStream = finalAccept.getInputStream();
                server.asyncRunner.exec(new ConnectionHandler(this,finalAccept,inputStream));
            } catch (IOException e) {}
        } while (!server.myServerSocket.isClosed());
    }
}
