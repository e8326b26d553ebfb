/*
 * Keeps one process-wide TCP connection to the server at Const.SERVERADDRESS and Const.SERVERPORT,
 * with a line reader and a binary writer on top of it, all held in public static fields that any
 * code can use. initSocket first closes any earlier connection, then connects and sets the read
 * timeout. On any failure it does not rethrow; it closes and nulls what was opened, so callers
 * learn the outcome by checking socket and the streams for null. closeSocket releases all three.
 */
package com.brarero.otdr_5000;

import com.brarero.otdr_5000.constant.Const;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Environment
{
    /**
     * Null before the first connect, after closeSocket and after a failed connect.
     */
    public static Socket socket;
    public static BufferedReader socketIn;
    public static DataOutputStream socketOut;

    public static void initSocket(int timeOut)
    {
        try
        {
            // Closing first means a repeated call replaces the old connection instead of leaking
            // it.
            closeSocket();

            socket = new Socket();
            SocketAddress socAddress = new InetSocketAddress(Const.SERVERADDRESS, Const.SERVERPORT);
            // The 3000 ms limit bounds only the connect; timeOut then applies to each blocking
            // read, which throws SocketTimeoutException when it runs out.
            socket.connect(socAddress, 3000);
            socket.setSoTimeout(timeOut);
            // InputStreamReader decodes with the platform default charset.
            socketIn = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            socketOut = new DataOutputStream(socket.getOutputStream());
        }
        catch (Exception exception)
        {
            // A failed connect still leaves the new Socket in the field, so it is closed and
            // cleared here.
            if (socket != null)
            {
                try
                {
                    socket.close();
                    socket = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (socketIn != null)
            {
                try
                {
                    socketIn.close();
                    socketIn = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (socketOut != null)
            {
                try
                {
                    socketOut.close();
                    socketOut = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void initSocket()
    {
        // Uses a read timeout of 8000 ms.
        initSocket(8000);
    }

    public static void closeSocket()
    {
        if (socket != null)
        {
            try
            {
                socket.close();
                // The field is nulled only after close returns, so a close that throws leaves it
                // set.
                socket = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        if (socketIn != null)
        {
            try
            {
                socketIn.close();
                socketIn = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        if (socketOut != null)
        {
            try
            {
                socketOut.close();
                socketOut = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }
}
