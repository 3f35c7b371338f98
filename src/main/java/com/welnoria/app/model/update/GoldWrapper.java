package com.welnoria.app.model.update;

import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GoldsInDayExtra;

/** /user/api/gold/gold: the user's gold total and the gold records by day. */
public class GoldWrapper extends DataWrapper<GoldsInDayExtra> {
}
