/*
 * Forwards a step ID string to ExecuteGameFunc.SDKCall under the name sendStep.
 */
package com.base;

import com.draralia.utils.ExecuteGameFunc;

public class SendUserStep {
    public static void sendStep(String strStepID){
        ExecuteGameFunc.SDKCall("sendStep",strStepID);
    }
}
