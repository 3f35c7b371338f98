package com.welnoria.app.activity.user;

import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.welnoria.app.activity.base.pullsavefragment.PullExpandableSaveFragment;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.GoldsInDay;
import com.welnoria.app.model.GoldsInDayExtra;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class GoldsExpandFragment extends
		PullExpandableSaveFragment<GoldsInDay, GoldsInDayExtra> {

	@Override
	public void onServerException(int exceptCode, String messsage) {

	}

	@Override
	public void onRequestException(Exception e) {

	}

	@Override
	public void setDataNoneView() {

	}

	@Override
	public void setDataView() {

	}

	@Override
	public List<GoldsInDay> parse(JsonObject jsonData) {
		return null;
	}

	@Override
	public List<GoldsInDay> parse(DataWrapper<GoldsInDayExtra> rtn) {
		return null;
	}

	@Override
	public void addHeaderView() {

	}

	@Override
	public void addFooterView() {

	}

	@Override
	public PullExpandableListAdapter<GoldsInDay> getPullListAdapter() {
		return null;
	}

	@Override
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	public void onNetworkStateAvailable() {

	}

	@Override
	public void onNetworkStateInvaiable() {

	}

	@Override
	public void onRequestPrepare() {

	}

	@Override
	public void onRequsetComplete() {

	}

	@Override
	public void onParseSucesss() {

	}

	@Override
	public void onParseFailure() {

	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public Type getType() {
		return null;
	}

	@Override
	public Type getSubType() {
		return null;
	}

	@Override
	public Class<? extends DataWrapper<GoldsInDayExtra>> getBeanClass() {
		return null;
	}

	@Override
	public void onPullDownAction() {

	}

	@Override
	public void onPullUpAction() {

	}

	@Override
	public boolean isPullUpEnable() {
		return false;
	}

	@Override
	public boolean isPullDownEnable() {
		return false;
	}

	@Override
	public boolean isSavePagerInstance() {
		return false;
	}

	@Override
	public String getPullDownTimePrefKey() {
		return null;
	}

	@Override
	public void initDataView(boolean isRefresh) {

	}

}
