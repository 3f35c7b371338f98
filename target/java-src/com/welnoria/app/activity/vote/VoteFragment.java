package com.welnoria.app.activity.vote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.model.VotePost;

/**
 * Project Name:WelnoriaApp
 * 类描述：发帖时，投票界面
 */
public class VoteFragment extends Fragment {
    // 至少两项
    private final int min = 2;

    private RecyclerView mVoteListRv;

    private VotePost votePost;

    private VoteAdapter adapter;

    /**
     * Guarantees a non-null post with at least two options before any view exists, since initView
     * hands this object to the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化数据
        votePost = (VotePost) getArguments().getSerializable("key_bean");
        if (votePost == null) {
            votePost = new VotePost();
            votePost.getVote().setName("");
        }

        // Appends two blank options whenever fewer than two exist; a post that already has two or
        // more options is left unchanged.
        if (votePost.getItems().size() < min) {
            for (int x = 0; x < min; x++) {
                votePost.getItems().add(new VoteItem());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mVoteListRv = (RecyclerView) view.findViewById(R.id.fragment_vote_rl);
        mVoteListRv.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        adapter = new VoteAdapter(votePost, getActivity());
        mVoteListRv.setAdapter(adapter);
    }

    /**
     * Only valid after onCreateView, because adapter is assigned in initView and is null before
     * that.
     */
    public VotePost getVotePost() {
        return adapter.getVotePost();
    }

}
