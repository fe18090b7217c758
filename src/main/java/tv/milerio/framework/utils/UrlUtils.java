package tv.milerio.framework.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;
import tv.milerio.logger.Logger;

/**
 * Url utils.
 *
 */
public class UrlUtils {

    /**
     * Url pattern.
     */
    public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
    /**
     * url prefix.
     */
    private static final String HTTP_PREFIX = "http://";

    private static HashMap<String, List<String>> dnsCache = new HashMap<String, List<String>>();

    /**
     * Translate url form to ip.
     *
     * @param urls    urls
     * @param default_ default result
     * @return result url form to ip
     */
    public static Collection<String> translateToIpForm(Collection<String> urls,
                                                       Collection<String> default_) {
        // Resolution failure is logged and the caller's default returned; an empty resolved list
        // also falls back to the default.
        try {
            List<String> ips = translateToIpFormOrThrow(urls);
            if (!CollectionUtils.empty(ips)) {
                default_ = ips;
            }
        } catch (UnknownHostException e) {
            Logger.error(UrlUtils.class, e);
        }
        return default_;
    }

    /**
     * Translate urls to ip form.
     *
     * @param urls urls
     * @return ip form list
     * @throws java.net.UnknownHostException unknown host exception
     */
    public static List<String> translateToIpFormOrThrow(Collection<String> urls)
            throws UnknownHostException {
        // Duplicate urls are collapsed so each host is resolved once; iteration order of the set
        // decides result order.
        HashSet<String> uniqueUrls = new HashSet<String>();
        uniqueUrls.addAll(urls);
        List<String> result = new ArrayList<String>();
        for (String url : uniqueUrls) {
            Logger.debug("DnsUtils", "url : %s", url);
            // A null default means an unresolvable url contributes nothing instead of failing the
            // whole batch.
            List<String> ips = translateToIpFormOrThrow(url, null);
            if (ips != null) {
                result.addAll(ips);
            }
        }
        return result;
    }

    /**
     * Translate a url to ip form, keeping its protocol prefix and port suffix.
     *
     * @param url     url
     * @param default_ default result
     * @return result url form to ip
     * @throws UnknownHostException unknown host exception
     */
    public static List<String> translateToIpFormOrThrow(String url, List<String> default_)
            throws UnknownHostException {
        if (url == null) {
            return default_;
        }
        boolean httpProtocol = url.startsWith(HTTP_PREFIX);
        List<String> ips;
        int port_loc = findPortSeparator(url);
        // With no colon and no http prefix the bare host is resolved and returned without
        // rebuilding.
        if (port_loc == -1) {
            // neither port nor protocol: the url is a bare host name
            if (!httpProtocol) {
                ips = resolveHost(url);
                return ips;
            }
            port_loc = url.indexOf('/', HTTP_PREFIX.length());
            if (port_loc == -1) {
                port_loc = url.length();
            }
        }
        String http = "";
        if (httpProtocol) {
            http = HTTP_PREFIX;
        }
        Logger.verbose(UrlUtils.class, "prefix %s, suffix %s", http, url.substring(port_loc));
        ips = resolveHost(url.substring(http.length(), port_loc));
        List<String> result = new ArrayList<String>();
        for (String ip : ips) {
            Logger.debug(UrlUtils.class, "ip %s", ip);
            result.add(http + ip + url.substring(port_loc));
        }
        return result;
    }

    /**
     * Find port separator.
     *
     * @param url urls
     * @return loc
     */
    private static int findPortSeparator(String url) {
        // Skipping the prefix keeps the colon in "http:" from being taken as the port separator.
        int offset = 0;
        if (url.startsWith(HTTP_PREFIX)) {
            offset = HTTP_PREFIX.length();
        }
        for (int i = offset; i < url.length(); ++i) {
            if (url.charAt(i) == ':') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Results are cached per host name with no expiry; the cache map is not synchronized.
     */
    private static List<String> resolveHost(String hostname) throws UnknownHostException {
        List<String> ips = dnsCache.get(hostname);
        if (ips == null) {
            ips = new ArrayList<String>();
            InetAddress[] inetAddresses = InetAddress.getAllByName(hostname);
            // A null return here reaches callers that iterate the list without a null check.
            if (CollectionUtils.empty(inetAddresses)) {
                ips = null;
            } else {
                for (InetAddress addr : inetAddresses) {
                    ips.add(addr.getHostAddress());
                }
                dnsCache.put(hostname, CollectionUtils.toList(ips));
            }
        }
        return ips;
    }

    /**
     * judge the string param is url or not.
     *
     * @param url url
     * @return is url return true otherwise return false
     */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        // Anchoring makes the whole string match, not just a url found inside it.
        return Pattern.matches("^" + URL_PATTERN + "$", url);
    }
}
