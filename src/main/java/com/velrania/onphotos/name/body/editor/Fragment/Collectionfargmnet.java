/*
 * Shows one category of tattoo images as a three-column grid, with the category index passed from
 * newInstance through the fragment's argument bundle under the key "pos". When the view is
 * inflated, onCreateView hands it to initView, which binds the RecyclerView and then calls
 * initViewsActions to read the index, fill the images list with drawable resource ids and attach a
 * CollectionAdapter over that list. The order matters: recyclerView must be assigned before
 * initViewsActions sets its layout manager and adapter. Because images is a field that outlives
 * the view, each category branch clears it before adding ids.
 */
package com.velrania.onphotos.name.body.editor.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Adapter.CollectionAdapter;
import com.velrania.onphotos.name.body.editor.R;

import java.util.ArrayList;
import java.util.List;

public class Collectionfargmnet extends Fragment {



    /**
     * Category index read from the "pos" argument; values 0 through 9 select a drawable set, and
     * any other value selects none.
     */
    public int position;

    public RecyclerView recyclerView;
    /**
     * Drawable resource ids for the current category, in display order; this list object is handed
     * to the adapter, and it lives as long as the fragment instance rather than its view.
     */
    public List<Integer> images = new ArrayList<>();


    /**
     * Called from onCreateView with the freshly inflated layout; it binds recyclerView to the
     * rv_image view before initViewsActions uses it, and calling them in the other order would
     * leave recyclerView null.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_image);


        initViewsActions();
    }

    /**
     * Reads the category, picks its drawable ids and wires the grid; getArguments must be non-null
     * here, so the fragment has to be created through newInstance or given a bundle some other
     * way.
     */
    private void initViewsActions() {

        // A missing "pos" key falls back to 0, the animal set.
        position = getArguments().getInt("pos", 0);
        // getContext is non-null here because this runs inside onCreateView while the fragment is
        // attached. With three columns a 20-image set fills 6 full rows plus a row of 2, and the
        // 43-image vintage set fills 14 rows plus a row of 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The category index picks which set of tattoo drawables is shown
        if (position == 0) {



            // Clearing first stops ids from a previous onCreateView piling up; without it,
            // returning to this fragment after its view was destroyed would show every image
            // twice.
            images.clear();
            images.add(R.drawable.animal1);
            images.add(R.drawable.animal2);
            images.add(R.drawable.animal3);
            images.add(R.drawable.animal4);
            images.add(R.drawable.animal5);
            images.add(R.drawable.animal6);
            images.add(R.drawable.animal7);
            images.add(R.drawable.animal8);
            images.add(R.drawable.animal9);
            images.add(R.drawable.animal10);
            images.add(R.drawable.animal11);
            images.add(R.drawable.animal12);
            images.add(R.drawable.animal13);
            images.add(R.drawable.animal14);
            images.add(R.drawable.animal15);
            images.add(R.drawable.animal16);
            images.add(R.drawable.animal17);
            images.add(R.drawable.animal18);
            images.add(R.drawable.animal19);
            images.add(R.drawable.animal20);

        } else if (position == 1) {

            images.clear();


            images.add(R.drawable.bird1);
            images.add(R.drawable.bird2);
            images.add(R.drawable.bird3);
            images.add(R.drawable.bird4);
            images.add(R.drawable.bird5);
            images.add(R.drawable.bird6);
            images.add(R.drawable.bird7);
            images.add(R.drawable.bird8);
            images.add(R.drawable.bird9);


            images.add(R.drawable.bird10);
            images.add(R.drawable.bird11);
            images.add(R.drawable.bird12);
            images.add(R.drawable.bird13);
            images.add(R.drawable.bird14);
            images.add(R.drawable.bird15);
            images.add(R.drawable.bird16);
            images.add(R.drawable.bird17);
            images.add(R.drawable.bird18);
            images.add(R.drawable.bird19);
            images.add(R.drawable.bird20);

        } else if (position == 2) {

            images.clear();

            images.add(R.drawable.dragon1);
            images.add(R.drawable.dragon2);
            images.add(R.drawable.dragon3);
            images.add(R.drawable.dragon4);
            images.add(R.drawable.dragon5);
            images.add(R.drawable.dragon6);
            images.add(R.drawable.dragon7);
            images.add(R.drawable.dragon8);
            images.add(R.drawable.dragon9);


            images.add(R.drawable.dragon10);
            images.add(R.drawable.dragon11);
            images.add(R.drawable.dragon12);
            images.add(R.drawable.dragon13);
            images.add(R.drawable.dragon14);
            images.add(R.drawable.dragon15);
            images.add(R.drawable.dragon16);
            images.add(R.drawable.dragon17);
            images.add(R.drawable.dragon18);
            images.add(R.drawable.dragon19);
            images.add(R.drawable.dragon20);

        } else if (position == 3) {

            images.clear();

            images.add(R.drawable.flower1);
            images.add(R.drawable.flower2);
            images.add(R.drawable.flower3);
            images.add(R.drawable.flower4);
            images.add(R.drawable.flower5);
            images.add(R.drawable.flower6);
            images.add(R.drawable.flower7);
            images.add(R.drawable.flower8);
            images.add(R.drawable.flower9);

            images.add(R.drawable.flower10);
            images.add(R.drawable.flower11);
            images.add(R.drawable.flower12);
            images.add(R.drawable.flower13);
            images.add(R.drawable.flower14);
            images.add(R.drawable.flower15);
            images.add(R.drawable.flower16);
            images.add(R.drawable.flower17);
            images.add(R.drawable.flower18);
            images.add(R.drawable.flower19);
            images.add(R.drawable.flower20);
            // flower21 makes this set 21 long, one more than the 20 of most sets, so its grid ends
            // in 7 full rows.
            images.add(R.drawable.flower21);

        } else if (position == 4) {

            images.clear();

            images.add(R.drawable.geometric1);
            images.add(R.drawable.geometric2);
            images.add(R.drawable.geometric3);
            images.add(R.drawable.geometric4);
            images.add(R.drawable.geometric5);
            images.add(R.drawable.geometric6);
            images.add(R.drawable.geometric7);
            images.add(R.drawable.geometric8);
            images.add(R.drawable.geometric9);

            images.add(R.drawable.geometric10);
            images.add(R.drawable.geometric11);
            images.add(R.drawable.geometric12);
            images.add(R.drawable.geometric13);
            images.add(R.drawable.geometric14);
            images.add(R.drawable.geometric15);
            images.add(R.drawable.geometric16);
            images.add(R.drawable.geometric17);
            images.add(R.drawable.geometric18);
            images.add(R.drawable.geometric19);
            images.add(R.drawable.geometric20);

        }
        else if (position == 5) {

            images.clear();

            images.add(R.drawable.love1);
            images.add(R.drawable.love2);
            images.add(R.drawable.love3);
            images.add(R.drawable.love4);
            images.add(R.drawable.love5);
            images.add(R.drawable.love6);
            images.add(R.drawable.love7);
            images.add(R.drawable.love8);
            images.add(R.drawable.love9);

            images.add(R.drawable.love10);
            images.add(R.drawable.love11);
            images.add(R.drawable.love12);
            images.add(R.drawable.love13);
            images.add(R.drawable.love14);
            images.add(R.drawable.love15);
            images.add(R.drawable.love16);
            images.add(R.drawable.love17);
            images.add(R.drawable.love18);
            images.add(R.drawable.love19);
            images.add(R.drawable.love20);

        }
        else if (position == 6) {

            images.clear();

            images.add(R.drawable.mandala1);
            images.add(R.drawable.mandala2);
            images.add(R.drawable.mandala3);
            images.add(R.drawable.mandala4);
            images.add(R.drawable.mandala5);
            images.add(R.drawable.mandala6);
            images.add(R.drawable.mandala7);
            images.add(R.drawable.mandala8);
            images.add(R.drawable.mandala9);


            images.add(R.drawable.mandala10);
            images.add(R.drawable.mandala11);
            images.add(R.drawable.mandala12);
            images.add(R.drawable.mandala13);
            images.add(R.drawable.mandala14);
            images.add(R.drawable.mandala15);
            images.add(R.drawable.mandala16);
            images.add(R.drawable.mandala17);
            images.add(R.drawable.mandala18);
            images.add(R.drawable.mandala19);
            images.add(R.drawable.mandala20);
        }
        else if (position == 7) {

            images.clear();

            images.add(R.drawable.sailor1);
            images.add(R.drawable.sailor2);
            images.add(R.drawable.sailor3);
            images.add(R.drawable.sailor4);
            images.add(R.drawable.sailor5);
            images.add(R.drawable.sailor6);
            images.add(R.drawable.sailor7);
            images.add(R.drawable.sailor8);
            images.add(R.drawable.sailor9);


            images.add(R.drawable.sailor10);
            images.add(R.drawable.sailor11);
            images.add(R.drawable.sailor12);
            images.add(R.drawable.sailor13);
            images.add(R.drawable.sailor14);
            images.add(R.drawable.sailor15);
            images.add(R.drawable.sailor16);
            images.add(R.drawable.sailor17);
            images.add(R.drawable.sailor18);
            images.add(R.drawable.sailor19);
            images.add(R.drawable.sailor20);
        }
        else if (position == 8) {

            images.clear();

            images.add(R.drawable.traditional1);
            images.add(R.drawable.traditional2);
            images.add(R.drawable.traditional3);
            images.add(R.drawable.traditional4);
            images.add(R.drawable.traditional5);
            images.add(R.drawable.traditional6);
            images.add(R.drawable.traditional7);
            images.add(R.drawable.traditional8);
            images.add(R.drawable.traditional9);


            images.add(R.drawable.traditional10);
            images.add(R.drawable.traditional11);
            images.add(R.drawable.traditional12);
            images.add(R.drawable.traditional13);
            images.add(R.drawable.traditional14);
            images.add(R.drawable.traditional15);
            images.add(R.drawable.traditional16);
            images.add(R.drawable.traditional17);
            images.add(R.drawable.traditional18);
            images.add(R.drawable.traditional19);
            images.add(R.drawable.traditional20);
        }
        else if (position == 9) {

            images.clear();


            // The vintage set is the largest, 43 ids from vintage1 to vintage43, more than twice
            // the size of the other sets.
            images.add(R.drawable.vintage1);
            images.add(R.drawable.vintage2);
            images.add(R.drawable.vintage3);
            images.add(R.drawable.vintage4);
            images.add(R.drawable.vintage5);
            images.add(R.drawable.vintage6);
            images.add(R.drawable.vintage7);
            images.add(R.drawable.vintage8);
            images.add(R.drawable.vintage9);


            images.add(R.drawable.vintage10);
            images.add(R.drawable.vintage11);
            images.add(R.drawable.vintage12);
            images.add(R.drawable.vintage13);
            images.add(R.drawable.vintage14);
            images.add(R.drawable.vintage15);
            images.add(R.drawable.vintage16);
            images.add(R.drawable.vintage17);
            images.add(R.drawable.vintage18);
            images.add(R.drawable.vintage19);
            images.add(R.drawable.vintage20);
            images.add(R.drawable.vintage21);
            images.add(R.drawable.vintage22);
            images.add(R.drawable.vintage23);
            images.add(R.drawable.vintage24);
            images.add(R.drawable.vintage25);
            images.add(R.drawable.vintage26);
            images.add(R.drawable.vintage27);
            images.add(R.drawable.vintage28);
            images.add(R.drawable.vintage29);

            images.add(R.drawable.vintage30);
            images.add(R.drawable.vintage31);
            images.add(R.drawable.vintage32);
            images.add(R.drawable.vintage33);
            images.add(R.drawable.vintage34);
            images.add(R.drawable.vintage35);
            images.add(R.drawable.vintage36);
            images.add(R.drawable.vintage37);
            images.add(R.drawable.vintage38);
            images.add(R.drawable.vintage39);

            images.add(R.drawable.vintage40);
            images.add(R.drawable.vintage41);
            images.add(R.drawable.vintage42);
            images.add(R.drawable.vintage43);


        }


        // If position matched no branch, images still holds whatever it held before, which is
        // empty on first creation, so the grid shows nothing. The adapter is built only after the
        // list is filled, so it sees the whole set when it is first laid out.
        CollectionAdapter adapter = new CollectionAdapter(getContext(), images);


        // The layout manager is already in place, so the items are laid out in the three-column
        // grid as soon as the adapter is attached.
        recyclerView.setAdapter(adapter);

    }



    /**
     * Factory that stores the category index in the argument bundle, which the fragment framework
     * keeps across fragment recreation, so initViewsActions can read it back under the same "pos"
     * key.
     */
    public static Collectionfargmnet newInstance(int position) {

        Collectionfargmnet fragment = new Collectionfargmnet();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        // Writes the requested index to the log under the tag Position.
        Log.e("Position", "newInstance: "+position );
        // The bundle must be set before the fragment is added to a manager; it is read later, when
        // the view is created.
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragmnet_gradient, container, false);
        // initView fills recyclerView, the images list and the adapter before the view is
        // returned.
        initView(view);
        return view;
    }
}
