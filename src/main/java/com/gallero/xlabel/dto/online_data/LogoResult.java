/*
 * Logo list reply: the envelope plus model, a list of logos that each carry only a name.
 */
package com.gallero.xlabel.dto.online_data;

import com.gallero.xlabel.dto.BaseResult;

import java.util.List;

public class LogoResult extends BaseResult {
    private List<Logo> model;

    public List<Logo> getModel() {
        return model;
    }

    public static class Logo {
        private String name;

        public String getName() {
            return name;
        }
    }
}
