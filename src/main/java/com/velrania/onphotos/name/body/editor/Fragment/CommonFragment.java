/*
 * Shows a single-column list whose content MyAdapter builds from an id string passed in the
 * fragment arguments under the key "id". onCreateView inflates the layout, reads that id, binds
 * recyclerView and then calls getData to attach the layout manager and adapter.
 */
package com.velrania.onphotos.name.body.editor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrania.onphotos.name.body.editor.Adapter.MyAdapter;
import com.velrania.onphotos.name.body.editor.R;

public class CommonFragment extends Fragment {

    public String title;
    public RecyclerView recyclerView;
    /**
     * Key passed to MyAdapter; it is null if the arguments hold no "id" string.
     */
    public String id;


    private void findView(View view) {
        recyclerView = view.findViewById(R.id.ll_main);



    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        // getArguments must be non-null, so whoever creates this fragment has to call setArguments
        // before it is shown.
        id = getArguments().getString("id");

        // findView must run first, since getData uses recyclerView.
        findView(view);
        getData();


        return view;
    }

    public void getData() {

        // A span count of 1 makes the grid behave as a vertical single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);


        // getActivity is non-null here because getData runs from onCreateView while the fragment
        // is attached.
        final MyAdapter adapter = new MyAdapter(getActivity().getApplicationContext(), id);
        recyclerView.setAdapter(adapter);
    }

    private void initAction() {

    }


}
