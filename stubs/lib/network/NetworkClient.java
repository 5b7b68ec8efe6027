package network;

import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the network client library the in-repo com.net.ssl helpers were written for (not
 * served): only the receiver type they hand a socket factory to.
 */
public interface NetworkClient {

    interface SslSocketFactoryReceiver {
        void setSslSocketFactory(SSLSocketFactory sslSocketFactory);
    }
}
