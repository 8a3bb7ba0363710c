/*
 * Sends blocking HTTP GET requests and returns the whole response body as text, or null on any
 * failure. The second overload sets request headers from the given list before connecting. Callers
 * must check for null and run these off the Android main thread.
 */
package com.shop.ibshop.ibshop.tools;

import com.shop.ibshop.ibshop.Model.HttpHeaderParameter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpManager {
    public static String getData(String uri) {

        BufferedReader reader = null;

        try {
            URL url = new URL(uri);

            HttpURLConnection con = (HttpURLConnection)url.openConnection();

            StringBuilder sb = new StringBuilder();
            // getInputStream sends the request and throws for HTTP error statuses, so error
            // responses also give null. The reader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;

            while((line = reader.readLine()) != null) {

                // readLine strips line terminators, so each line gets "\n" back; "a\r\nb" becomes
                // "a\nb\n".
                sb.append(line + "\n");
            }

            return sb.toString();


        }catch(Exception e) {

            e.printStackTrace();

        } finally {


            if(reader != null) {

                try {
                    // A failed close returns null from the finally block, replacing a body that
                    // was already read.
                    reader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    public static String getData(String uri, ArrayList<HttpHeaderParameter> parameterList) {

        BufferedReader reader = null;

        try {

            URL url = new URL(uri);

            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            // Headers must be set before getInputStream connects. A null list throws, which is
            // caught and gives null.
            for (HttpHeaderParameter httpPar : parameterList) {
                con.setRequestProperty(httpPar.getParName(),httpPar.getParValue());
            }
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;

            while((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            return sb.toString();
        }catch(Exception e) {

            e.printStackTrace();

        } finally {

            if(reader != null) {

                try {
                    reader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return null;
    }


}
