/*
 * Read message with no fields; its class is its only content.
 */
package com.dalrevex.sdk_fho5000.service.serviceread;

public class ReadSocketReadMsg implements  IServiceReadMsg{

    public ReadSocketReadMsg(){
    }
}
