/*
 * Shows the full detail text of one project. initView takes the HouseSummary from the arguments,
 * and initData requests the matching detail by its id and fills nine text views from the reply. hs
 * must already be set by initView when run() reads its id.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.HouseDetail;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.msg.HouseDetailResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/***
 * 楼盘详情界面
 */
@ContentView(R.layout.activity_buildinginfo)
@TitleId(R.string.buillding_info)
@SuppressLint("NewApi")
public class BuildingInfoActivity extends BaseActivity {
	@ViewById(R.id.tv_building_position)
	private TextView tvBuildingPosition;
	@ViewById(R.id.tv_openingtime)
	private TextView tvOpeningTime;
	@ViewById(R.id.tv_live_time)
	private TextView tvLiveTime;
	@ViewById(R.id.tv_project_introduction)
	private TextView tvProjectIntro;
	@ViewById(R.id.tv_rail_transit_system)
	private TextView tvRailTransitSystem;
	@ViewById(R.id.tv_materials_decorate)
	private TextView tvMaterialsDecorate;
	@ViewById(R.id.tv_floor_situation)
	private TextView tvFloorSituation;
	@ViewById(R.id.tv_parkingspace)
	private TextView tvParkingSpace;
	@ViewById(R.id.tv_info)
	private TextView tvInfo;

	private HouseSummary hs;

	@Override
	protected void initView() {
		Bundle bundle = this.getArguments();
		hs = (HouseSummary) bundle.getSerializable("houseSummary");
	}

	@Override
	protected void initData() {
		new BaseHttpAsyncTask<Void, Void, HouseDetailResult>(this) {
			@Override
			protected HouseDetailResult run(Void... params) {
				return HttpRequestUtil.getInstance().getHouseDetail(hs.getId());
			}

			@Override
			protected void onCompleteTask(HouseDetailResult result) {
				if (result.getRescode() == 1) {
					HouseDetail houseDetail = result.getHouseDetail();
					// A success reply with no detail record leaves the views as laid out.
					if (houseDetail != null) {
						tvBuildingPosition.setText(houseDetail.getBuildStreet());
						tvOpeningTime.setText(houseDetail.getOpenSale());
						tvLiveTime.setText(houseDetail.getLiveTime());
						tvProjectIntro.setText(houseDetail.getProjectIntroduction());
						tvRailTransitSystem.setText(houseDetail.getTraffic());
						tvMaterialsDecorate.setText(houseDetail.getDecorate());
						tvFloorSituation.setText(houseDetail.getFloor());
						// Concatenating with "" passes text whatever getParking returns, so
						// setText never receives a bare int, which it would treat as a resource
						// id.
						tvParkingSpace.setText(houseDetail.getParking()+"");
						tvInfo.setText(houseDetail.getInfo());
					}
				} else {
					// Shows the server's message when there is one, otherwise the built-in error
					// string.
					if (StringUtil.isEmpty(result.getMsg())) {
						showToastMsg(R.string.error_housedetail_failed);
					} else {
						showToastMsg(result.getMsg());
					}
				}
			}

		}.execute();
	}

}
