/*
 * Holds the three text views of one point-history row. They are looked up once here so that
 * PointDetailAdapter can set their text on each bind without searching the layout again.
 */
package com.cydelix.point.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydelix.cswpt.R;

class PointDetailHolder extends RecyclerView.ViewHolder {
      TextView titleView;
      TextView dateView;
      TextView pointView;

      public PointDetailHolder(View itemView) {
          super(itemView);
          titleView = (TextView) itemView.findViewById(R.id.id_point_list_title);
          dateView = (TextView) itemView.findViewById(R.id.id_point_list_date);
          pointView = (TextView) itemView.findViewById(R.id.id_point_list_point);
      }
}
