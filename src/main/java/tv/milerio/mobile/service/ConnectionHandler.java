/*
 * Serves one accepted connection: builds an HTTPSession from a fresh temp-file manager, the
 * socket's streams and the client address, then calls execute repeatedly until the socket is
 * closed, so successive requests on one connection run in turn. Any exception ends the loop, and
 * the finally block then closes output, input and socket and unregisters the connection from the
 * acceptor's server.
 */
package tv.milerio.mobile.service;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

class ConnectionHandler implements Runnable {
    final ConnectionAcceptor acceptor;
    final Socket socket;
    final InputStream input;

    ConnectionHandler(ConnectionAcceptor acceptor, Socket socket, InputStream input) {
        this.acceptor = acceptor;
        this.socket = socket;
        this.input = input;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = socket.getOutputStream();
            NanoHTTPD.TempFileManager tempFileManager = acceptor.server.tempFileManagerFactory.create();
            // HTTPSession is an inner class of NanoHTTPD, so it is created through the server
            // instance.
            NanoHTTPD.HTTPSession session = acceptor.server.new HTTPSession(tempFileManager, input, outputStream, socket.getInetAddress());
            while (!socket.isClosed()) {
                session.execute();
            }
        } catch (Exception e) {
            // the server's own shutdown exception is not reported
            if (!(e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage())))
                e.printStackTrace();
        } finally {
            NanoHTTPD.safeClose(outputStream);
            NanoHTTPD.safeClose(input);
            NanoHTTPD.safeClose(socket);
            acceptor.server.unRegisterConnection(socket);
        }
    }
}
