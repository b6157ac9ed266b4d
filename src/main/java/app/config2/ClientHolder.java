/*
 * A single, eagerly created holder whose public OkHttp client field starts out null.
 */
package app.config2;

import okhttp3.OkHttpClient;

public class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();

    public OkHttpClient client;
}
