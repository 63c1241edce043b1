/*
 * Places a Create kinetic machine that faces one horizontal direction and receives its shaft on
 * the back face. Its block entity turns shaft speed into an air budget. Right-clicking handles
 * three cases in order: the dimension upgrade item turns on the interdimensional state once the
 * player has beaten the dragon; a jetpack gets a link tag pointing at this machine; any other item
 * shows a status line with RPM and air per second.
 */
package net.mcreator.akashiclibrary.air;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

// Create 회전력으로 공기를 생산해 연결된 제트팩을 무선 충전하는 보급기.
public final class AirSupplyBlock extends HorizontalKineticBlock implements IBE<AirSupplyBlockEntity> {
    // 차원 간 보급 업그레이드 장착 시 true. 엔더드래곤 처치 전엔 켤 수 없다.
    public static final BooleanProperty DIMENSIONAL = BooleanProperty.m_61465_("interdimensional");

    // 방향 외에 차원 간 보급 상태를 추가한다.
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { super.m_7926_(builder); builder.m_61104_(DIMENSIONAL); }

    public AirSupplyBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(4f).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
        // Every newly placed supplier starts without the upgrade. The flag changes only through
        // the interaction below.
        m_49959_(m_49966_().m_61124_(DIMENSIONAL, false));
    }

    /**
     * The rotation axis follows the facing axis, so the back-face shaft spins along the same line
     * the block faces.
     */
    @Override public Direction.Axis getRotationAxis(BlockState state) { return state.m_61143_(HORIZONTAL_FACING).m_122434_(); }

    // 바라보는 방향의 반대쪽 한 면으로만 축을 받는다.
    @Override public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.m_61143_(HORIZONTAL_FACING).m_122424_();
    }
    @Override public Class<AirSupplyBlockEntity> getBlockEntityClass() { return AirSupplyBlockEntity.class; }
    @Override public BlockEntityType<? extends AirSupplyBlockEntity> getBlockEntityType() { return AirSupplyRegistry.TYPE.get(); }


    // 차원 간 보급 업그레이드 설치, 제트팩 연결, 그 밖의 경우 상태 안내를 처리한다.
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        // The client only reports success. The server makes the real changes and sends the
        // messages, so nothing happens twice.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // If the block entity is missing or of another type, the click is consumed and nothing is
        // changed.
        if (!(level.m_7702_(pos) instanceof AirSupplyBlockEntity machine)) return InteractionResult.CONSUME;
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_150930_(AirSupplyRegistry.DIMENSION_UPGRADE.get())) {
            if (player instanceof ServerPlayer serverPlayer && !AirSupplyProgress.dragonDefeated(serverPlayer))
                player.m_213846_(Component.m_237113_("차원 간 보급은 엔더드래곤 처치 후 해금됩니다."));
            else if (state.m_61143_(AirSupplyBlock.DIMENSIONAL))
                player.m_213846_(Component.m_237113_("이미 차원 간 보급 업그레이드가 설치되어 있습니다."));
            else {
                // Flag 3 updates neighbours and sends the new state to clients, so the renderer
                // and later clicks see the upgrade.
                level.m_7731_(pos, state.m_61124_(AirSupplyBlock.DIMENSIONAL, true), 3);
                // The upgrade item is used up only outside creative mode.
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
                player.m_150109_().m_6596_();
                player.m_213846_(Component.m_237113_("차원 간 보급 활성화 · 연결한 제트팩을 모든 차원에서 충전합니다. 보급기 청크는 계속 로드되어야 합니다."));
            }
            return InteractionResult.CONSUME;
        }
        if (AirSupplyEvents.jetpack(stack)) {
            // The link holds the dimension id, the packed block position and the machine's saved
            // UUID, so the jetpack points at this exact supplier. Clicking another supplier
            // overwrites all three values.
            CompoundTag tag = stack.m_41698_("AkashicWirelessAir");
            tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
            tag.m_128356_("Position", pos.m_121878_());
            tag.m_128362_("Machine", machine.identity());
            player.m_150109_().m_6596_();
            player.m_213846_(Component.m_237113_("제트팩 연결 완료 · " + (state.m_61143_(DIMENSIONAL) ? "모든 차원" : "같은 차원") + "에서 착용 시 무선 공기 충전"));
            return InteractionResult.CONSUME;
        }
        // Speed is signed by spin direction, so the absolute value is rounded for display; a value
        // of -48.4 shows as 48 RPM.
        int speed = Math.round(Math.abs(machine.getSpeed()));
        player.m_213846_(Component.m_237113_("무선 공기 보급기 · " + speed + " RPM · " + AirSupplyRules.production(machine.getSpeed(), machine.isOverStressed()) + " 공기/초 · "
                + (state.m_61143_(DIMENSIONAL) ? "차원 간 보급 ON" : "같은 차원 전용")
                + " · 최소 32 RPM · 제트팩을 들고 우클릭해 연결"));
        return InteractionResult.CONSUME;
    }
}
